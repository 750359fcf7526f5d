/*
 * Stores favourite news in one SQLite table keyed by news id, keeping only the id, type, heading,
 * image and date. addFav, removeFav and isFav each open the database through SQLiteOpenHelper,
 * which creates the table on first use.
 */
package com.renlanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlanix.item.ItemNews;

/**
 * The user's favourite news, kept in SQLite.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_FAV = "fav";

    public DBHelper(Context context) {
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when news.db does not exist yet; with version 1, onUpgrade is not
        // reached until the version passed to super changes.
        db.execSQL("CREATE TABLE " + TABLE_FAV + " (id TEXT PRIMARY KEY, type TEXT, heading TEXT, image TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFav(ItemNews itemNews) {
        ContentValues values = new ContentValues();
        values.put("id", itemNews.getId());
        values.put("type", itemNews.getType());
        values.put("heading", itemNews.getHeading());
        values.put("image", itemNews.getImage());
        values.put("date", itemNews.getDate());
        // CONFLICT_REPLACE overwrites the row of an id that is already saved, so adding the same
        // item twice updates it rather than failing.
        getWritableDatabase().insertWithOnConflict(TABLE_FAV, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFav(String id) {
        getWritableDatabase().delete(TABLE_FAV, "id = ?", new String[]{id});
    }

    public Boolean isFav(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAV, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
        boolean isFav = cursor.getCount() > 0;
        cursor.close();
        return isFav;
    }
}

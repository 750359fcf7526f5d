/*
 * Lists top stories for an AdapterView, filling a row_top_stories row with each item's heading,
 * date and Picasso-loaded image. Positions serve as item ids, and getItem returns the ItemNews at
 * that index of the held list.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanix.garjamaharashtranews.R;
import com.renlanix.item.ItemNews;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTopStories extends BaseAdapter {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterTopStories(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView still shows its previous story, so all three views are rewritten
        // on each call; findViewById runs every time because no holder caches the views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_top_stories, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_top_row_heading)).setText(arrayList.get(position).getHeading());
        ((TextView) convertView.findViewById(R.id.textView_top_row_date)).setText(arrayList.get(position).getDate());
        Picasso.with(context).load("" + arrayList.get(position).getImage())
                .into((ImageView) convertView.findViewById(R.id.imageView_top_row));
        return convertView;
    }
}

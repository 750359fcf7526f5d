/*
 * Lists forecast days for an AdapterView, one row_forecast row per ItemWeatherDays, with the day
 * name, the maximum and minimum temperature and a weather icon. Rows are reused through
 * convertView, and each item's position doubles as its id.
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
import com.renlanix.item.ItemWeatherDays;
import com.renlanix.utils.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTemp extends BaseAdapter {

    private Context context;
    private ArrayList<ItemWeatherDays> arrayList;

    public AdapterTemp(Context context, ArrayList<ItemWeatherDays> arrayList) {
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
        // Only a new row is inflated; a recycled convertView is refilled below, so every field
        // must be set on each call or it would keep another day's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_forecast, parent, false);
        }
        ItemWeatherDays item = arrayList.get(position);
        ((TextView) convertView.findViewById(R.id.textView_fc_day)).setText(item.getDay());
        ((TextView) convertView.findViewById(R.id.textView_fc_max)).setText(item.getTempMax());
        ((TextView) convertView.findViewById(R.id.textView_fc_min)).setText(item.getTempMin());
        // The icon address is the icon base from Constant, then the item's image code, then
        // ".png"; for a code c the request is URL_WEATHER_ICON + c + ".png".
        Picasso.with(context).load(Constant.URL_WEATHER_ICON + item.getImage() + ".png")
                .into((ImageView) convertView.findViewById(R.id.imageView_fc_icon));
        return convertView;
    }
}

/*
 * Feeds a RecyclerView with news rows, each showing a heading and an image fetched by Picasso.
 * RecyclerView calls onCreateViewHolder to inflate a row_latest view once per holder, then calls
 * onBindViewHolder to fill recycled holders for each position. The list is held by reference, so
 * its size at each getItemCount call decides how many rows exist.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlanix.garjamaharashtranews.R;
import com.renlanix.item.ItemNews;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterLatestList extends RecyclerView.Adapter<AdapterLatestList.MyViewHolder> {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterLatestList(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Looks up the image and text views once, so rebinding a recycled row does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_latest_row);
            textView = view.findViewById(R.id.textView_latest_row);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_latest, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(arrayList.get(position).getHeading());
        Picasso.with(context).load("" + arrayList.get(position).getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

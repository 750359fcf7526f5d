/*
 * Builds one swipeable page per news item, showing its heading, date, view count and a description
 * rendered from HTML. The page view itself is the key object returned by instantiateItem, which is
 * why isViewFromObject compares by identity and destroyItem casts the key back to a View to remove
 * it.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlanix.garjamaharashtranews.R;
import com.renlanix.item.ItemNews;

import java.util.ArrayList;

public class AdapterPagerNews extends PagerAdapter {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterPagerNews(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pager_news, container, false);
        ItemNews itemNews = arrayList.get(position);
        ((TextView) view.findViewById(R.id.textView_news_heading)).setText(itemNews.getHeading());
        ((TextView) view.findViewById(R.id.textView_news_date)).setText(itemNews.getDate());
        ((TextView) view.findViewById(R.id.textView_news_views)).setText(itemNews.getViews());
        TextView textView_desc = view.findViewById(R.id.textView_news_desc);
        // From API 24 the flag form of Html.fromHtml is used, where compact mode puts single line
        // breaks between block elements; older releases only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView_desc.setText(Html.fromHtml(itemNews.getDesc(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView_desc.setText(Html.fromHtml(itemNews.getDesc()));
        }
        // A PagerAdapter must add the page to the container itself before returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Feeds the category dialog's list from the CountryInfo list it is given. Each row shows an
 * entry's name beside a flag image, whose resource PageFetcher.flagForCountry picks from that
 * entry's country.
 */
package com.quanorex.livetvmobile.mainmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorex.livetvmobile.R;
import com.quanorex.livetvmobile.appframework.model.CountryInfo;
import com.quanorex.livetvmobile.appframework.network.PageFetcher;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
////custom adapter

    Context context;
    /**
     * Held by reference, not copied. getCount and getView read it directly.
     */
    ArrayList<CountryInfo> categories;
    LayoutInflater inflater;

    public CategoryAdapter(Context applicationContext, ArrayList<CountryInfo> categories) {
        this.context = applicationContext;
        this.categories = categories;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position. The dialog's click
        // handler reads the category list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so the recycled view passed in is never reused.
        view = inflater.inflate(R.layout.countrylist_item, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        names.setText(categories.get(i).name);
        icon.setImageResource(new PageFetcher().flagForCountry(categories.get(i).country));
        return view;
    }
}

/*
 * Backs MainActivity's channel list. It keeps the full list it was given and a separate visible
 * list, which filterByName and filterByCategory rebuild from the full one before notifying the
 * ListView. getView binds the visible entry at a position to a row: it loads the icon with Picasso
 * and a flag resource from PageFetcher. It also sets a click listener that hands the channel to
 * MainActivity.playChannel.
 */
package com.quanorex.livetvmobile.mainmodule.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quanorex.livetvmobile.R;
import com.quanorex.livetvmobile.appframework.model.ChannelItem;
import com.quanorex.livetvmobile.appframework.network.PageFetcher;
import com.quanorex.livetvmobile.mainmodule.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ChannelAdapter extends BaseAdapter {

    /**
     * The same list object that MainActivity stores as channels. The filters only read it, so it
     * keeps every loaded channel.
     */
    private ArrayList<ChannelItem> allChannels;
    /**
     * What the list shows. getCount, getItem and getView all index this list, not allChannels.
     */
    private ArrayList<ChannelItem> visibleChannels;
    private int layoutResource;
    private MainActivity activity;


    public ChannelAdapter(MainActivity _activity, int _resource, ArrayList<ChannelItem> _channels) {
        activity = _activity;
        allChannels = _channels;
        layoutResource = _resource;
        visibleChannels = new ArrayList<ChannelItem>();
        visibleChannels.addAll(allChannels);
    }

    public ChannelItem getChannel(int location) {
        return visibleChannels.get(location);
    }


    public void filterByName(String charText) {
        // Does nothing while there are no channels at all; a filter that matched nothing is
        // undone by the next one.
        if (allChannels.size() > 0) {
            charText = charText.toLowerCase(Locale.getDefault());
            visibleChannels.clear();
            if (charText.length() < 1) {
                visibleChannels.addAll(allChannels);
            } else {
                for (ChannelItem item : allChannels) {

                    if (item.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                        visibleChannels.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike filterByName, this runs even when there are no channels, and then it just empties the
     * visible list. An empty category shows everything. A channel whose categori contains commas
     * matches when any piece equals the category ignoring case: "News,Sports" matches "sports".
     * The pieces are not trimmed, so "News, Sports" does not match "sports". Without a comma, the
     * whole value is compared ignoring case.
     */
    public void filterByCategory(String category) {
        category = category.toLowerCase(Locale.getDefault());
        visibleChannels.clear();
        if (category.length() == 0) {
            visibleChannels.addAll(allChannels);
        } else {
            String separator = ",";
            for (ChannelItem item : allChannels) {
                if (item.categori.contains(separator)) {
                    String[] parts = item.categori.split(separator);
                    for (String part : parts) {
                        if (part.equalsIgnoreCase(category)) {
                            visibleChannels.add(item);
                            break;
                        }
                    }
                } else {
                    if (item.categori.toLowerCase(Locale.getDefault()).equalsIgnoreCase(category)) {
                        visibleChannels.add(item);
                    }
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        final ChannelItem item = visibleChannels.get(position);
        ViewHolder holder;

        // Child views are looked up once per inflated row and cached in a ViewHolder stored as the
        // row's tag. A recycled row reuses that holder and is rebound below.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) row.findViewById(R.id.main_item_name);
            holder.dateView = (TextView) row.findViewById(R.id.main_item_date);
            holder.infoView = (TextView) row.findViewById(R.id.main_item_info);
            holder.iconView = (ImageView) row.findViewById(R.id.main_item_icon);
            holder.flatIconView = (ImageView) row.findViewById(R.id.main_item_icon_flat);

            holder.movieUrl = item.movurl;
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();

        }
        holder.nameView.setText(item.name);
        holder.dateView.setText(item.date);
        holder.infoView.setText(item.info);
        // The country is trimmed before the flag lookup, so " US " is looked up as "US".
        holder.flatIconView.setImageResource(new PageFetcher().flagForCountry(item.country.trim()));
        try {
            // A bad icon URL empties the icon instead of breaking the row, so a recycled row does
            // not keep the previous channel's icon.
            Picasso.with(activity).load(item.iconurl).into(holder.iconView);
        } catch (Exception ex) {
            Picasso.with(activity).cancelRequest(holder.iconView);
            holder.iconView.setImageDrawable(null);
        }
        // The listener is set again on every bind, so a recycled row plays the channel it shows
        // now, not the one it was created for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.playChannel(item);

            }
        });
        return row;
    }

    /**
     * Per-row cache of child views, kept as the row's tag so a recycled row skips the findViewById
     * calls.
     */
    static class ViewHolder {
        TextView nameView;
        TextView dateView;
        TextView infoView;
        ImageView iconView;
        ImageView flatIconView;
        String movieUrl;
    }
}

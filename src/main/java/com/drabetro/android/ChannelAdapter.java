/*
 * Backs the home tab grid with one row per ChannelInfo and draws the selected channel's title in
 * its own color. Rows are inflated once and then recycled through a ChannelViewHolder kept as the
 * view's tag. Each bind attaches a ChannelItemClickListener for that position. The listener
 * scrolls the tab strip, updates the home title and index, and moves the selection.
 */
package com.drabetro.android;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.drabetro.adapter.PagedAdapter;
import com.drabetro.model.ChannelInfo;

import java.util.List;

public class ChannelAdapter extends PagedAdapter
{
    final DrabeTroHome home;
    /**
     * ChannelItemClickListener also reads titles from this list by position.
     */
    List<ChannelInfo> items;
    /**
     * Starts at 0, so the first channel is highlighted until another index is set. Changing it
     * recolors rows only after the adapter is notified.
     */
    private int selectedIndex = 0;
    private ColorStateList selectedTextColor;
    private ColorStateList normalTextColor;

    public ChannelAdapter(DrabeTroHome home, List<ChannelInfo> items)
    {
        super();
        this.home = home;
        this.items = items;
        // Both color lists are loaded once here and reused for every row.
        Resources res = home.activity.getBaseContext().getResources();
        selectedTextColor = res.getColorStateList(2131296289);
        normalTextColor = res.getColorStateList(2131296267);
    }

    public ChannelInfo getChannel(int position)
    {
        return items.get(position);
    }

    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they do not stay with an item when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChannelInfo channelInfo = items.get(position);
        ChannelViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ChannelViewHolder(this);
            convertView = LayoutInflater.from(home.activity).inflate(2130903086, null);
            // Every new row gets the parent's full width and a fixed height of 60 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 60));
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tab_title);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null title into the text "null".
        viewHolder.titleView.setText(channelInfo.getName() + "");

        if (position == selectedIndex)
        {
            viewHolder.titleView.setTextColor(selectedTextColor);
        }
        else
        {
            viewHolder.titleView.setTextColor(normalTextColor);
        }
        // 设置每个栏目的事件
        convertView.setOnClickListener(new ChannelItemClickListener(this, convertView, position));
        // A new click listener is set on every bind, because a recycled row may now show a
        // different position.
        return convertView;
    }
}

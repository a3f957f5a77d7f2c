/*
 * Does the reverse of HomeChannelClickListener: the tapped channel in home.myChannelAdapter is
 * added to home.channelAdapter, and then both adapters are notified so both lists redraw.
 */
package com.drabetro.android;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.ChannelInfo;

class HomeTabClickListener implements AdapterView.OnItemClickListener
{
    final DrabeTroHome home;

    HomeTabClickListener(DrabeTroHome home)
    {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ChannelInfo channel = (ChannelInfo) home.myChannelAdapter.getItem(position);
        home.channelAdapter.addItem(channel);
        home.myChannelAdapter.notifyDataSetChanged();
        home.channelAdapter.notifyDataSetChanged();
    }
}

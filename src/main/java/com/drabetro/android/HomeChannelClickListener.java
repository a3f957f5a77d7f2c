/*
 * Copies the tapped channel, by list position, from home.channelAdapter into
 * home.myChannelAdapter.
 */
package com.drabetro.android;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.ChannelInfo;

class HomeChannelClickListener implements AdapterView.OnItemClickListener
{
    final DrabeTroHome home;

    HomeChannelClickListener(DrabeTroHome home)
    {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ChannelInfo channel = (ChannelInfo) home.channelAdapter.getItem(position);
        home.myChannelAdapter.addItem(channel);
        // Both adapters are notified, so both lists redraw whatever addChannel changed in either
        // of them.
        home.myChannelAdapter.notifyDataSetChanged();
        home.channelAdapter.notifyDataSetChanged();
    }
}

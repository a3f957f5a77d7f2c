/*
 * Handles a tap on one channel row. It scrolls the tab strip to center the row, records the row's
 * title and index on home, sends message 0, and moves the grid selection to it.
 */
package com.drabetro.android;

import android.view.View;

import com.drabetro.util.AppUtils;

class ChannelItemClickListener implements android.view.View.OnClickListener
{
    final ChannelAdapter adapter;
    private final View itemView;
    private final int position;

    ChannelItemClickListener(ChannelAdapter adapter, View itemView, int position)
    {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Uses the same centering as page selection: left 400, width 120 and initialTab 480 give
        // 400 + 60 - 240 = 220.
        int scrollX = (int) (itemView.getLeft() + itemView.getWidth() / 2.0 - adapter.home.initialTab / 2.0); 
        adapter.home.tabScroll.smoothScrollTo(scrollX, 0); 

        adapter.home.title = adapter.items.get(position).getName();
        // Title and index are both set before message 0, because that message's handler reads
        // them.
        adapter.home.currentIndex = position;
        AppUtils.sendHandlerMessage(adapter.home.handler, 0);

        adapter.home.gridAdapter.setSelectedIndex(position); 
        adapter.home.gridAdapter.notifyDataSetChanged();
    }
}

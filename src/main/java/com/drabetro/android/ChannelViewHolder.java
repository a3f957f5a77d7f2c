/*
 * Caches a row's title TextView; ChannelAdapter stores it as the row's tag for reuse.
 */
package com.drabetro.android;

import android.widget.TextView;

class ChannelViewHolder
{
    final ChannelAdapter adapter;
    TextView titleView;

    ChannelViewHolder(ChannelAdapter adapter)
    {
        this.adapter = adapter;
    }
}

/*
 * Groups the tag, title, updated-time, count and image views of one child row with the
 * ChannelExpandableAdapter passed in at construction.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ChildViewHolder {
	TextView tagView;
	TextView titleView;
	TextView updatedView;
	TextView countView;
	ImageView imageView;
	RelativeLayout imageContainer;
	final ChannelExpandableAdapter adapter;

	ChildViewHolder(ChannelExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}

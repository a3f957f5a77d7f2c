package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsViewHolder2 {
	ImageView thumbView;
	RelativeLayout container;
	TextView titleView;
	TextView sourceView;
	TextView timeView;
	TextView commentView;
	final NewsListAdapter2 adapter;

	NewsViewHolder2(NewsListAdapter2 adapter) {
		this.adapter = adapter;
	}
}

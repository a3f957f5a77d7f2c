/*
 * Caches the six child views of one PagedNewsAdapter row. They are found once at inflation and
 * read back from the view tag on reuse.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PagedNewsViewHolder {
	ImageView thumbView;
	RelativeLayout container;
	TextView titleView;
	TextView sourceView;
	TextView timeView;
	TextView commentView;
	final PagedNewsAdapter adapter;

	PagedNewsViewHolder(PagedNewsAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches the child views of one recycled news-style row so getView can skip findViewById on reuse.
 * Of the adapters here, only ArticleListAdapter2 fills commentContainer.
 */
package com.drabetro.adapter;

import android.widget.BaseAdapter;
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
	RelativeLayout commentContainer;
	final BaseAdapter adapter;

	NewsViewHolder2(BaseAdapter adapter) {
		this.adapter = adapter;
	}
}

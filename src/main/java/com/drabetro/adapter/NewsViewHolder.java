/*
 * Keeps the title, user, comment-count, content and replies-container views of a news row,
 * together with the NewsListAdapter given at construction.
 */
package com.drabetro.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class NewsViewHolder {
	TextView titleView;
	TextView userView;
	TextView commentCountView;
	TextView contentView;
	LinearLayout repliesContainer;
	final NewsListAdapter adapter;

	NewsViewHolder(NewsListAdapter adapter) {
		this.adapter = adapter;
	}
}

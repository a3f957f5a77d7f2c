/*
 * Caches the views of one ArticleListAdapter row and is stored as the row's tag, so recycled rows
 * skip findViewById.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ArticleViewHolder { 
  final ArticleListAdapter adapter;

  ArticleViewHolder(ArticleListAdapter adapter) {
    this.adapter = adapter;
  }

  TextView titleView;
  TextView subtitleView;
  TextView commentsView;
  TextView spareView;
  ImageView imageView;
  RelativeLayout imageLayout;
}

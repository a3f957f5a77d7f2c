/*
 * Caches the views of one MediaListAdapter row, including the duration label and its container,
 * and is stored as the row tag for reuse.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MediaViewHolder { 
  final MediaListAdapter adapter;
  
  MediaViewHolder(MediaListAdapter adapter) {
    this.adapter = adapter;
  }
  
  TextView titleView;
  TextView subtitleView;
  TextView commentsView;
  TextView durationView;
  RelativeLayout durationLayout;
  ImageView imageView;
  RelativeLayout imageLayout;
}

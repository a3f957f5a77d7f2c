/*
 * Caches the title, percent label, progress bar and status icon of one ProgressListAdapter row,
 * kept as the row view's tag.
 */
package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ProgressViewHolder { 
  final ProgressListAdapter adapter;
  
  ProgressViewHolder(ProgressListAdapter adapter) {
    this.adapter = adapter;
  }
    
  TextView titleView;
  TextView percentView;
  ProgressBar progressBar;
  ImageView statusIcon;
}

package com.drabetro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WeiboViewHolder { 
  final WeiboListAdapter adapter;
  
  WeiboViewHolder(WeiboListAdapter adapter) {
    this.adapter = adapter;
  }
  
  ImageView avatarView;
  ImageView badgeView;
  TextView nameView;
  TextView timeView;
  TextView contentView;
  
}

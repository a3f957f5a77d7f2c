/*
 * Holds the title and checkbox of one CheckableListAdapter row and is kept as the row view's tag
 * for reuse.
 */
package com.drabetro.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 可选项列表 Adapter 的视图缓存
 *
 */
class CheckableViewHolder {
  final CheckableListAdapter adapter;
  
  CheckableViewHolder(CheckableListAdapter adapter) {
    this.adapter = adapter;
  }
    
  TextView titleView;
  CheckBox checkBox;
}

/*
 * Holds the views of one app grid cell, looked up once per cell, together with the adapter the
 * cell belongs to.
 */
package com.drabetro.view.drag;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 应用格子的 ViewHolder
 */
class AppViewHolder {
    RelativeLayout layout;
    ImageView icon;
    TextView title;
    TextView label;
    final AppGridAdapter adapter;

    AppViewHolder(AppGridAdapter adapter) {
        this.adapter = adapter;
    }
}

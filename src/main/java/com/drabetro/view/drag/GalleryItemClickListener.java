/*
 * Opens the detail screen for a tapped headline slide, passing the item's content id as an intent
 * extra and letting its model id choose the screen that ActivityTransition starts on the
 * fragment's activity.
 */
package com.drabetro.view.drag;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.GalleryItem;
import com.drabetro.util.ActivityTransition;

/**
 * 点击头条幻灯片，按内容模型打开详情页
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    GalleryItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions wrap around the list: with 5 items, position 12 picks item 2. The list must
        // not be empty.
        GalleryItem item = (GalleryItem) fragment.items.get(position % fragment.items.size());
        Intent intent = new Intent();
        intent.putExtra("contentid", item.getContentId());
        ActivityTransition.startContentActivity(fragment.activity, intent, item.getModelId());
        ActivityTransition.applyTransition(fragment.activity, 0);
    }
}

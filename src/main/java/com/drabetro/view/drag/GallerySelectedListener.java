/*
 * Keeps the headline's page dots and title text in step with the slide the gallery selects, and
 * records the selected index on the fragment.
 */
package com.drabetro.view.drag;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.GalleryItem;

/**
 * 幻灯片切换时更新圆点和标题
 */
class GallerySelectedListener implements AdapterView.OnItemSelectedListener {
    final HomeFragment fragment;

    GallerySelectedListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Raw gallery positions wrap into list indexes, so the dots, the title and the stored
        // index all refer to the same item.
        int index = position % fragment.items.size();
        fragment.selectedPosition = index;
        fragment.pageIndicator.setCurrentPage(index);
        fragment.emptyHint.setText(((GalleryItem) fragment.items.get(index)).getTitle());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

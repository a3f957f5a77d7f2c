package com.drabetro.photoview;

import android.view.View;

/**
 * 点击图片的回调
 */
public interface OnPhotoTapListener {

    /**
     * @param view 被点击的 PhotoView
     * @param x    点击位置在视图中的横坐标
     * @param y    点击位置在视图中的纵坐标
     */
    void onViewTap(View view, float x, float y);
}

/*
 * Image loading listener that sets the loaded bitmap on the view directly, with no animation; a
 * failed load leaves the view unchanged, and the view must be an ImageView.
 */
package com.drabetro.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 图片加载完成后直接显示，不做动画
 */
class DirectDisplayListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			((ImageView) view).setImageBitmap(loadedImage);
		}
	}
}

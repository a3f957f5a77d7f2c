/*
 * An ImageView that, once both image dimensions are set, takes the full offered width and a height
 * that keeps the image's aspect ratio. Until then, measuring is left to ImageView.
 */
package com.drabetro.picture.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片原始宽高比例缩放高度的ImageView
 */
public class ScaleImageView extends ImageView {

	private int	imageWidth;
	private int	imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int width) {
		this.imageWidth = width;
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// All three values must be positive, which also keeps the division below from dividing by
		// zero.
		if (imageWidth > 0 && imageHeight > 0 && width > 0) {
			// 宽度占满，高度按比例
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

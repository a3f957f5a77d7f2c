/*
 * Stores a bitmap handed over from any thread and posts itself, so run applies the bitmap on the
 * view's UI thread.
 */
package com.drabetro.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 保存当前位图的ImageView；位图可在工作线程设置，显示在界面线程进行
 */
public class InfoImageView extends ImageView implements Runnable {

	private Bitmap	bmp;

	public InfoImageView(Context context) {
		super(context);
	}

	public InfoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bitmap getBmp() {
		return bmp;
	}

	public void setMyImageBitmap(Bitmap bmp) {
		this.bmp = bmp;
		// run reads the field when it executes, so two quick calls both show the later bitmap, and
		// getBmp may return one not yet displayed.
		post(this);
	}

	@Override
	public void run() {
		setImageBitmap(bmp);
	}
}

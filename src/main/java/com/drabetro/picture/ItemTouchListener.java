/*
 * Saves an item's image to storage when the user lifts a finger on the download area, doing the
 * network and file work on a new thread.
 */
package com.drabetro.picture;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.model.GroupPicInfo;
import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.FileNotFoundException;

/**
 * 点按下载区域，在后台下载并保存该项图片
 */
class ItemTouchListener implements View.OnTouchListener, Runnable {

	final ContentAdapter	adapter;
	private final ImageView	coverage;
	private final View		itemView;

	ItemTouchListener(ContentAdapter adapter, ImageView coverage, View itemView) {
		this.adapter = adapter;
		this.coverage = coverage;
		this.itemView = itemView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Each release starts its own thread, so repeated taps download again; returning true
			// consumes every event of the touch.
			new Thread(this).start();
		}
		return true;
	}

	@Override
	public void run() {
		String url = ((GroupPicInfo) itemView.getTag()).getImageUrl();
		try {
			// The file name is the URL's md5 plus its extension from the last dot, so ".../b.jpg"
			// gives the md5 followed by ".jpg". The item is read from the row view's tag when the
			// thread runs.
			MediaUtils.saveBitmap(AppUtils.md5(url) + url.substring(url.lastIndexOf(".")), MediaUtils.downloadBitmap(url));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}

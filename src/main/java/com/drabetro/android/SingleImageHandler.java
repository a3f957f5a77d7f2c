/*
 * Maps message codes from DrabeTroSingleImageShow to changes in the UI. It switches between
 * photoView, which shows a loaded image, and the fallback imageView. Code 5 toasts the save result
 * that ImageSaveRunnable left in show.message.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.util.AppUtils;

class SingleImageHandler extends Handler {

	final DrabeTroSingleImageShow show;

	SingleImageHandler(DrabeTroSingleImageShow show) {
		this.show = show;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress bar is hidden for every code, unknown codes included.
		show.progressBar.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			show.photoView.setVisibility(View.VISIBLE);
			show.imageView.setVisibility(View.GONE);
			show.loadImage(show.photoView);
			break;
		case 5:
			show.toast.setText(show.message);
			show.toast.show();
			break;
		case 6:
			show.toast.setText(R.string.net_err);
			show.toast.show();
			show.photoView.setVisibility(View.GONE);
			show.imageView.setVisibility(View.VISIBLE);
			break;
		case 4:
			show.toast.setText(R.string.network_error_message);
			show.toast.show();
			break;
		case 3:
			show.toast.setText(R.string.network_error_message);
			show.toast.show();
			show.photoView.setVisibility(View.GONE);
			show.imageView.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Code 2 reloads away from the UI thread by starting SingleImageReloadRunnable, which
			// calls show.loadBitmap.
			new Thread(new SingleImageReloadRunnable(this)).start();
			break;
		case 0:
			// Code 0 shows show.bitmap when it is present; otherwise it falls back to imageView.
			if (!AppUtils.isEmpty(show.bitmap)) {
				show.photoView.setVisibility(View.VISIBLE);
				show.imageView.setVisibility(View.GONE);
				show.photoView.setImageBitmap(show.bitmap);
			} else {
				show.photoView.setVisibility(View.GONE);
				show.imageView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

}

/*
 * Connects the image loader's callbacks to show.progressBar. The bar is shown when loading starts
 * and hidden when loading completes or fails. A failure also shows a short English toast naming
 * the fail type.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class SingleImageLoadingListener extends SimpleImageLoadingListener {

	final DrabeTroSingleImageShow show;

	SingleImageLoadingListener(DrabeTroSingleImageShow show) {
		this.show = show;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		show.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		String message = null;
		// A fail type not listed here leaves message null when it reaches the toast.
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		Toast.makeText(show.activity, message, Toast.LENGTH_SHORT).show();

		// The bar is hidden after the toast, so a failed load also ends the loading state.
		show.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		show.progressBar.setVisibility(View.VISIBLE);
	}

}

/*
 * Ties one page's progress bar to its image load. The bar shows when loading starts and hides on
 * success or failure. A failure also raises a short toast on the detail activity naming the kind
 * of failure.
 */
package com.drabetro.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PicLoadingListener extends SimpleImageLoadingListener
{

	final GroupPicsPagerAdapter pagerAdapter;

	/**
	 * This is the spinner of the page this listener was made for, since each page gets its own
	 * listener.
	 */
	private final ProgressBar progressBar;

	PicLoadingListener(
			GroupPicsPagerAdapter pagerAdapter,
			final ProgressBar progressBar)
	{
		this.pagerAdapter = pagerAdapter;
		this.progressBar = progressBar;

	}

	@Override
	public void onLoadingComplete(
			String imageUri, View view,
			Bitmap loadedImage)
	{
		progressBar
				.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(
			String imageUri, View view,
			FailReason failReason)
	{
		String message = null;
		// Each FailReason type maps to a fixed English message; a type not listed here leaves
		// message null.
		switch (failReason.getType())
		{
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

		// The toast is shown on the detail screen's activity, reached through the pager adapter.
		Toast.makeText(
				this.pagerAdapter.detail.activity,
				message,
				Toast.LENGTH_SHORT).show();

		progressBar
				.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(
			String imageUri, View view)
	{
		progressBar
				.setVisibility(View.VISIBLE);
	}
}

/*
 * Runs on a worker thread: it downloads the bitmap at show.url, saves it under a name built from
 * the URL, then posts code 5 so the handler toasts show.message.
 */
package com.drabetro.android;

import java.io.FileNotFoundException;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

class ImageSaveRunnable implements Runnable {

	final DrabeTroSingleImageShow show;
	
	ImageSaveRunnable(DrabeTroSingleImageShow show) {
		this.show = show;
	}

	@Override
	public void run() {
		try {
			// The file name is the md5 of the URL plus everything from the last "." on, so
			// "a/b.jpg" gives md5 + ".jpg".
			show.message = MediaUtils.saveBitmap(
					AppUtils.md5(show.url)
							+ show.url.substring(show.url.lastIndexOf(".")),
					MediaUtils.downloadBitmap(show.url));
			AppUtils.sendHandlerMessage(show.handler, 5);
		} catch (FileNotFoundException e) {
			// On FileNotFoundException, message keeps its earlier value, but code 5 is still
			// posted.
			AppUtils.sendHandlerMessage(show.handler, 5);
		}
	}

}

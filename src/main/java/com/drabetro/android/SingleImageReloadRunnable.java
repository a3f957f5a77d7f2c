/*
 * Calls show.loadBitmap on whatever thread runs it; SingleImageHandler starts it on a new thread
 * for code 2.
 */
package com.drabetro.android;

class SingleImageReloadRunnable implements Runnable {

	final SingleImageHandler handler;

	SingleImageReloadRunnable(SingleImageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.show.loadBitmap();
	}

}

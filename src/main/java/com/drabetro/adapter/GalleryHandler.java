/*
 * A Handler tied to one GalleryAdapter that redraws the adapter's views on message 0 and ignores
 * every other message code.
 */
package com.drabetro.adapter;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {

	final GalleryAdapter owner;

	GalleryHandler(GalleryAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.self.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

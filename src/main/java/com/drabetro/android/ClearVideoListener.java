/*
 * Confirm handler for deleting the chosen video: it empties videoPath, drops the thumbnail bitmap
 * and puts the placeholder background back.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class ClearVideoListener implements DialogInterface.OnClickListener {
	final VideoPickDialogListener owner;

	ClearVideoListener(VideoPickDialogListener arg2) {
		this.owner = arg2;
	}

	public void onClick(DialogInterface arg2, int arg3) {
		this.owner.owner.videoPath = "";
		this.owner.owner.videoThumbnail.setImageBitmap(null);
		this.owner.owner.videoThumbnail
				.setBackgroundResource(R.drawable.videophoto);
	}
}

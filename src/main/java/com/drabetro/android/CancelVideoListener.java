/*
 * Negative-button handler for the delete-video confirmation; it takes no action, so the video
 * stays chosen.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class CancelVideoListener implements DialogInterface.OnClickListener {
	final VideoPickDialogListener owner;

	CancelVideoListener(VideoPickDialogListener arg2) {
		this.owner = arg2;
	}

	public void onClick(DialogInterface arg2, int arg3) {
	}
}

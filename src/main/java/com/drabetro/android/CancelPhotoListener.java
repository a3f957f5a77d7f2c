/*
 * Negative-button handler for the delete-photo confirmation dialog; it does nothing beyond the
 * dialog closing.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class CancelPhotoListener implements DialogInterface.OnClickListener {

	final PhotoPickDialogListener owner;

	CancelPhotoListener(PhotoPickDialogListener photopickdialoglistener) {
		owner = photopickdialoglistener;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}

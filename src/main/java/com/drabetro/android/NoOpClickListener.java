/*
 * Negative button of the clear confirmation; it does nothing, so the image is kept and the dialog
 * simply closes.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ImageSourceDialogListener owner;

    NoOpClickListener(ImageSourceDialogListener imagesourcedialoglistener) {
        super();
        owner = imagesourcedialoglistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

    }
}

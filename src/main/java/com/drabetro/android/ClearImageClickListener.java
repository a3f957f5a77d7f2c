/*
 * Resets the owner's image view to its empty state once the clear confirmation is accepted: the
 * has-image flag is cleared, the bitmap is removed, the placeholder background is set, the path is
 * emptied and the delete control is hidden.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.view.View;

class ClearImageClickListener implements DialogInterface.OnClickListener {
    final ImageSourceDialogListener owner;

    ClearImageClickListener(ImageSourceDialogListener imagesourcedialoglistener) {
        super();
        owner = imagesourcedialoglistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        owner.imageView.setHasImage(false);
        owner.imageView.getImageView().setImageBitmap(null);
        owner.imageView.getImageView().setBackgroundResource(2130837839);
        owner.imageView.setImagePath("");
        owner.imageView.getImageViewDel().setVisibility(View.GONE);
    }
}

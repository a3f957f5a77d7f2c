/*
 * Closes the avatar-deletion confirmation dialog without changing the avatar, its flag or the
 * saved photo path.
 */
package com.drabetro.view.drag;

import android.content.DialogInterface;

/**
 * 删除头像确认框的取消按钮
 */
class PhotoDialogNegativeListener implements DialogInterface.OnClickListener {
    final PhotoPickDialogListener owner;

    PhotoDialogNegativeListener(PhotoPickDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Confirms avatar deletion by clearing the shown bitmap, the fragment's avatar flag and the
 * owner's stored photo path, then closing the dialog.
 */
package com.drabetro.view.drag;

import android.content.DialogInterface;

/**
 * 删除头像确认：清除显示的头像
 */
class PhotoDialogPositiveListener implements DialogInterface.OnClickListener {
    final PhotoPickDialogListener owner;

    PhotoDialogPositiveListener(PhotoPickDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.avatarView.setImageBitmap(null);
        owner.fragment.hasAvatar = false;
        owner.setPhotoPath("");
        dialog.dismiss();
    }
}

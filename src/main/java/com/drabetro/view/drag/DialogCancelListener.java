/*
 * Cancel button listener for the log-out confirmation dialog: it only closes the dialog.
 */
package com.drabetro.view.drag;

import android.content.DialogInterface;

/**
 * 注销确认框的取消按钮
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    DialogCancelListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

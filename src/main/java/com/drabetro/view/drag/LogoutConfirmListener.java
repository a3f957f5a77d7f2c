/*
 * Logs the user out when the confirm button is pressed: an empty UserInfo replaces the saved one,
 * the avatar flag is cleared, and message 1 is posted to the fragment's handler before the dialog
 * closes.
 */
package com.drabetro.view.drag;

import android.content.DialogInterface;

import com.drabetro.model.UserInfo;
import com.drabetro.util.AppUtils;

/**
 * 注销确认：清空保存的用户信息
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    LogoutConfirmListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.saveUserInfo(fragment.activity, new UserInfo());
        fragment.hasAvatar = false;
        AppUtils.sendHandlerMessage(fragment.handler, 1);
        dialog.dismiss();
    }
}

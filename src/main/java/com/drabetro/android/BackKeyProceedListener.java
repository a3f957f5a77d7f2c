/*
 * Sends the user on to the main activity when back is released on a dialog, rather than letting
 * the dialog close.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyProceedListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    BackKeyProceedListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Acting on key-up alone avoids a second start from the matching key-down, and returning
        // true swallows every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.startMainActivity();
        }
        return true;
    }
}

/*
 * Makes the back key on a dialog go on to the main activity instead of closing the dialog.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    BackKeyListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Only the key-up event acts, so one press starts the main activity once; every key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.startMainActivity();
        }
        return true;
    }
}

/*
 * Finishes the splash activity when the back key is pressed while a dialog is open.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFinishListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    BackKeyFinishListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.activity.finish();
        }
        // Returning true for every key, on both down and up events, keeps the dialog from handling
        // any key itself.
        return true;
    }
}

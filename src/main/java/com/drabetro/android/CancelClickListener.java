/*
 * Cancels the dialog and then continues to the main activity, so declining still leaves the splash
 * screen.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    CancelClickListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        dialoginterface.cancel();
        activity.startMainActivity();
    }
}

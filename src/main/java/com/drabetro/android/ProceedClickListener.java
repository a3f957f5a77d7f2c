/*
 * Goes straight on to the main activity when the dialog's button is clicked, without acting on the
 * dialog.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class ProceedClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ProceedClickListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        activity.startMainActivity();
    }
}

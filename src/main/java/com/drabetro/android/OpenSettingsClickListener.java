/*
 * Sends the user to the system settings from a splash dialog and waits for a result under request
 * code 0.
 */
package com.drabetro.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    OpenSettingsClickListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        // From API level 11 upward the general settings screen opens; older versions get the
        // wireless settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
        } else {
            activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
        }
    }
}

/*
 * Begins the update download in a new ApkDownloadTask; its single empty argument is unused because
 * the file location comes from updateInfo.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class StartDownloadClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    StartDownloadClickListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        (new ApkDownloadTask(activity)).execute(new String[]{""});
    }
}

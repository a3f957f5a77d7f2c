/*
 * Starts a new ApkDownloadTask on each click, since a task runs only once; the empty-string
 * argument is not read by the download.
 */
package com.drabetro.android;

import android.content.DialogInterface;

class RetryDownloadClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    RetryDownloadClickListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {

        (new ApkDownloadTask(activity)).execute(new String[]{""});
    }
}

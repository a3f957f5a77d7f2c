/*
 * Copies a broadcast download progress into the settings screen's percentage text, column label
 * and progress bar.
 */
package com.drabetro.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DownloadProgressReceiver extends BroadcastReceiver {
    final DrabeTroSetting activity;

    DownloadProgressReceiver(DrabeTroSetting setting) {
        this.activity = setting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras are read as int "progress", string "columnName" and int "rate"; a missing int
        // key yields 0.
        int progress = bundle.getInt("progress");
        activity.progressText.setText(progress + "%");
        String columnName = bundle.getString("columnName");
        activity.downloadText.setText(columnName);
        activity.downloadProgress.setProgress(progress);
        // The screen swaps the loading layout for the download layout only once both rate and
        // progress reach 100; e.g. progress 100 with rate 80 keeps the loading layout.
        if (bundle.getInt("rate") >= 100 && progress >= 100) {
            activity.pushText.setText(activity.activity.getString(R.string.push_download));
            activity.loadingLayout.setVisibility(View.GONE);
            activity.downloadLayout.setVisibility(View.VISIBLE);
        }

    }

}

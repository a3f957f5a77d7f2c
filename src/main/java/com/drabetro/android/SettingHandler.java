/*
 * Main-thread handler for the settings screen. Code 3 shows the cache size computed by
 * CacheSizeRunnable, and code 5 finishes a cache clear started by ClearCacheRunnable and reports
 * the result.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

import java.io.File;

class SettingHandler extends Handler {
    final DrabeTroSetting activity;

    SettingHandler(DrabeTroSetting setting) {
        this.activity = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 5:
            // The external cache path is removed here as well, after AppUtils.clearAllCache. A
            // plain file is deleted directly, and a directory is deleted through
            // AppUtils.deleteDirectory.
            File sdcardFile = new File(MediaUtils.getSdcardRootPath());
            if (sdcardFile.exists()) {
                if (!sdcardFile.isDirectory()) {
                    boolean delete = sdcardFile.delete();
                    if (delete) {
                        // Only a successful delete resets the shown size to 0.0M; on failure the
                        // old size stays and the failure toast is shown.
                        activity.cacheSizeView.setText("0.0M");
                        activity.toast.setText(R.string.clear_cache_success);
                    } else {
                        activity.toast.setText(R.string.clear_cache_failed);
                    }
                    activity.toast.show();
                } else {
                    boolean deleteDirectory = AppUtils.deleteDirectory(sdcardFile);
                    if (deleteDirectory) {
                        activity.cacheSizeView.setText("0.0M");
                        activity.toast.setText(R.string.clear_cache_success);
                    } else {
                        activity.toast.setText(R.string.clear_cache_failed);
                    }
                    activity.toast.show();
                }
            } else {
                // When nothing exists at that path, the cache counts as already cleared and
                // success is reported.
                activity.cacheSizeView.setText("0.0M");
                activity.toast.setText(R.string.clear_cache_success);
                activity.toast.show();
            }
            break;

        case 3:
            // cacheSize, written by CacheSizeRunnable before it posted 3, is formatted with
            // MediaUtils.roundToOneDecimal and given an M suffix.
            activity.cacheSizeView.setText(MediaUtils.roundToOneDecimal(activity.cacheSize) + "M");
            break;
        }
    }
}

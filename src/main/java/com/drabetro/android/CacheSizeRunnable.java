/*
 * Computes the total cache size in megabytes and signals the settings screen's handler to show it.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;
import com.drabetro.util.MediaUtils;

class CacheSizeRunnable implements Runnable {
    final DrabeTroSetting activity;

    CacheSizeRunnable(DrabeTroSetting setting) {
        this.activity = setting;
    }

    @Override
    public void run() {
        // Sums three locations: the external root path from MediaUtils, the app's files directory
        // and its cache directory. cacheSize is written before message 3 is sent, so
        // SettingHandler's case 3 reads the new total.
        activity.cacheSize = MediaUtils
                .getFileSizeMb(MediaUtils
                        .getSdcardRootPath())
                + MediaUtils.getFileSizeMb(activity.activity.getFilesDir()
                        .getAbsolutePath())
                + MediaUtils.getFileSizeMb(activity.activity
                                        .getCacheDir()
                                        .getAbsolutePath());
        AppUtils.sendHandlerMessage(activity.handler, 3);
    }
}

/*
 * Clears all app caches through AppUtils, then posts message 5 to the settings handler.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

class ClearCacheRunnable implements Runnable {
    final DrabeTroSetting activity;

    ClearCacheRunnable(DrabeTroSetting setting) {
        this.activity = setting;
    }

    @Override
    public void run() {
        try {
            AppUtils.clearAllCache(activity.activity);
        } catch (Exception e) {
            // A failed clear is only logged. Message 5 is still sent, and SettingHandler's case 5
            // then deletes the external cache path and reports the outcome itself.
            e.printStackTrace();
        }
        AppUtils.sendHandlerMessage(activity.handler, 5);
    }
}

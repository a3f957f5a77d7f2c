/*
 * Handles code 0 by giving the text settings screen's list view a new FontSizeAdapter built from
 * the screen; other codes are ignored.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

class SettingTextHandler extends Handler {
    final DrabeTroSettingText activity;

    SettingTextHandler(DrabeTroSettingText setting) {
        this.activity = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.listView.setAdapter(new FontSizeAdapter(activity));
            break;
        }
    }
}

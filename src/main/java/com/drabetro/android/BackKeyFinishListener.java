package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFinishListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    BackKeyFinishListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {

        if (i == 4) {
            activity.activity.finish();
        }
        return true;
    }
}

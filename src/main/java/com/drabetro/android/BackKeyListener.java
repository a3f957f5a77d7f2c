package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    BackKeyListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {

        if (i == 4 && keyevent.getAction() == KeyEvent.ACTION_UP) {
            activity.startMainActivity();
        }
        return true;
    }
}

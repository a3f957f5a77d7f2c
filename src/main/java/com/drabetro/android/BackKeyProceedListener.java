package com.drabetro.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyProceedListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    BackKeyProceedListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {

        if (i == 4 && keyevent.getAction() == KeyEvent.ACTION_UP) {
            activity.startMainActivity();
        }
        return true;
    }
}

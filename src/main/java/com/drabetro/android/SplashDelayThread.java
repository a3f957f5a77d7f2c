/*
 * Holds the splash screen for a configured time on its own thread. It then starts DataSyncThread
 * when the network is connected and the server answers, and sends message 2 otherwise.
 */
package com.drabetro.android;


import com.drabetro.model.AppConfig;
import com.drabetro.util.AppUtils;

class SplashDelayThread extends Thread {
    final SplashActivity activity;
    private final AppConfig settings;

    SplashDelayThread(SplashActivity splashactivity, AppConfig appconfig) {
        this.activity = splashactivity;
        settings = appconfig;
    }

    public void run() {

        try {
            // A blank or zero duration means 2000 ms; any other value counts as seconds, e.g. "3"
            // sleeps 3000 ms.
            if (AppUtils.isBlank(settings.getSplashDuration())) {
                Thread.sleep(2000L);
            } else {
                int i = Integer.valueOf(settings.getSplashDuration()).intValue();
                if (i == 0)
                    Thread.sleep(2000L);
                else
                    Thread.sleep(i * 1000);
            }
        } catch (InterruptedException interruptedexception) {
            // An interrupt only cuts the wait short, and the checks below still run.
            interruptedexception.printStackTrace();
        }
        if (AppUtils.isNetworkConnected(activity.activity) && activity.checkServerAvailable()) {
            (new DataSyncThread(activity)).start();
        } else {
            AppUtils.sendHandlerMessage(activity.handler, 2);
        }
    }
}

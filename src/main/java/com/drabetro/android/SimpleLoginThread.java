/*
 * Background thread that logs in with username and password and posts the result to the login
 * screen's handler.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

class SimpleLoginThread extends Thread {

    final DrabeTroLoginActivity activity;

    private final String username;
    private final String password;

    SimpleLoginThread(DrabeTroLoginActivity l, String n, String p) {
        this.activity = l;
        this.username = n;
        this.password = p;
    }

    @Override
    public void run() {
        if (AppUtils.isNetworkAvailable(activity.activity)) {
            try {
                // loginResult is set before code 0 is posted, so LoginHandler's case 0 parses the
                // fresh response.
                activity.loginResult = DrabeTro.getApiClient().login(username,
                        password);
                AppUtils.sendHandlerMessage(activity.handler, 0);
            } catch (ApiException e) {
                e.printStackTrace();
                // An API failure and a missing network both post code 4, which shows the network
                // message.
                AppUtils.sendHandlerMessage(activity.handler, 4);
            }
        } else {
            AppUtils.sendHandlerMessage(activity.handler, 4);
        }
    }
}

/*
 * Background thread that submits a registration with username, password and token and posts the
 * outcome to the login handler.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

class LoginThread extends Thread {

    final DrabeTroLoginActivity activity;
    private final String username;
    private final String password;
    private final String token;

    LoginThread(DrabeTroLoginActivity l, String n, String p, String t) {
        this.activity = l;
        this.username = n;
        this.password = p;
        this.token = t;
    }

    @Override
    public void run() {
        if (AppUtils.isNetworkAvailable(activity.activity)) {
            try {
                // The response is stored in loginResult before code 2 is posted, so LoginHandler's
                // case 2 reads it.
                activity.loginResult = DrabeTro.getApiClient().register(username,
                        password, token);
                AppUtils.sendHandlerMessage(activity.handler, 2);
            } catch (ApiException e) {
                e.printStackTrace();
                // An API failure and a missing network both post code 4, so the user sees the same
                // network message for either.
                AppUtils.sendHandlerMessage(activity.handler, 4);
            }
        } else {
            AppUtils.sendHandlerMessage(activity.handler, 4);
        }
    }
}

/*
 * Runnable that asks the API to retrieve a password for the given keyword and category and stores
 * the reply in userInfo.
 */
package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

class VerifyThread implements Runnable {

    final DrabeTroLoginActivity activity;

    private final String keyword;
    private final String category;

    VerifyThread(DrabeTroLoginActivity l, String k, String c) {
        this.activity = l;
        this.keyword = k;
        this.category = c;
    }

    @Override
    public void run() {
        try {
            // No network check is made first. Success posts 1 once userInfo is set, and an
            // ApiException posts code 4.
            activity.userInfo = DrabeTro.getApiClient().retrievePassword(
                    keyword, category);
            AppUtils.sendHandlerMessage(activity.handler, 1);
        } catch (ApiException e) {
            e.printStackTrace();
            AppUtils.sendHandlerMessage(activity.handler, 4);
        }
    }
}

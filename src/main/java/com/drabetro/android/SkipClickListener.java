/*
 * Skips the guide: the first-visit flag is saved as false, the guide layout is hidden and message
 * 0 goes to the splash handler.
 */
package com.drabetro.android;

import android.view.View;

import com.drabetro.util.AppUtils;

class SkipClickListener implements android.view.View.OnClickListener {
    final SplashActivity activity;

    SkipClickListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onClick(View view) {

        AppUtils.saveIsFirstCome(activity.activity, false);
        activity.guideLayout.setVisibility(View.GONE);
        AppUtils.sendHandlerMessage(activity.handler, 0);
    }
}

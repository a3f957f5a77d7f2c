/*
 * Shows the current channel's title on the old home once it has started (message 0 of HomeHandler).
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

class ChannelLoadThread implements Runnable
{
    final DrabeTroHome home;

    ChannelLoadThread(DrabeTroHome home)
    {
        this.home = home;
    }

    public void run()
    {
        AppUtils.sendHandlerMessage(home.handler, 0);
    }
}

/*
 * Checks connectivity with home.activity and reports the result to home.handler: message 5 when a
 * network is available, message 4 when not.
 */
package com.drabetro.android.newhome;

import com.drabetro.util.AppUtils;

class StartupRunnable implements Runnable
{
    final DrabeTroHome home;

    StartupRunnable(DrabeTroHome home)
    {
        this.home = home;
    }

    public void run()
    {
        if (AppUtils.isNetworkAvailable(home.activity))
        {
            AppUtils.sendHandlerMessage(home.handler, 5);
        }
        else
        {
            AppUtils.sendHandlerMessage(home.handler, 4);
        }
    }

}

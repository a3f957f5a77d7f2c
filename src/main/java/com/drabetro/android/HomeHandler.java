/*
 * For DrabeTroHome, message 0 shows home.title and moves home.viewPager to home.currentIndex; every
 * other message is ignored.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler
{
    final DrabeTroHome home;

    HomeHandler(DrabeTroHome home)
    {
        this.home = home;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
            {
                home.showTitle(home.title);
                // Both values must be written before message 0 is sent.
                home.viewPager.setCurrentItem(home.currentIndex);
            }
            break;
        }

    }
}

/*
 * Keeps the home tab strip and the sliding menu in step with the ViewPager. When a page is
 * selected, it records the index, highlights the matching tab and scrolls the strip to center that
 * tab. It then updates the title, posts message 0, and sets the sliding menu mode from the channel
 * count and the page.
 */
package com.drabetro.android;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.model.ChannelInfo;
import com.drabetro.util.AppUtils;

class HomePageChangeListener implements ViewPager.OnPageChangeListener
{
    final DrabeTroHome home;

    HomePageChangeListener(DrabeTroHome home)
    {
        this.home = home;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        AppUtils.unusedPairHook("arg0+arg0", new StringBuilder().append(arg0).toString());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int arg0)
    {
        home.currentIndex = arg0;

        home.gridAdapter.setSelectedIndex(home.currentIndex);
        home.gridAdapter.notifyDataSetChanged();
        // Assumes tabGrid has a child for every page; getChildAt returns null for an index it
        // lacks.
        View view = home.tabGrid.getChildAt(home.currentIndex);
        // Centers the tab in the strip: left 300, width 100 and initialTab 480 give 300 + 50 - 240
        // = 110.
        int scrollX = (int) (view.getLeft() + view.getWidth() / 2.0 - home.initialTab / 2.0);
        home.tabScroll.smoothScrollTo(scrollX, 0);
        // The title is set before message 0, so a handler that reads home.title for that message,
        // as HomeHandler does, sees the new channel.
        home.title = ((ChannelInfo) home.channels.get(arg0)).getName();
        AppUtils.sendHandlerMessage(home.handler, 0);

        // With one channel the whole screen opens the menu; otherwise only the first page does
        if (home.channels.size() <= 1)
        {
            DrabeTro.getSlidingMenu().setTouchModeAbove(1);
            DrabeTro.getSlidingMenu().setMode(0);
        }
        else
        {
            if (arg0 == 0)
            {
                DrabeTro.getSlidingMenu().setMode(0);
                DrabeTro.getSlidingMenu().setTouchModeAbove(1);
            }
            else
            {
                DrabeTro.getSlidingMenu().setTouchModeAbove(2);
            }
        }
    }
}

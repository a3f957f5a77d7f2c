/*
 * Keeps the guide's start button and page indicator in step with the selected pager page.
 */
package com.drabetro.android;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    PageChangeListener(SplashActivity splashactivity) {
        this.activity = splashactivity;
    }

    public void onPageScrollStateChanged(int i) {

    }

    public void onPageScrolled(int i, float f, int j) {

    }

    public void onPageSelected(int i) {

        // The button shows only on the last page, e.g. page 3 of four guide views, and is hidden
        // on every other page.
        if (i == activity.guideViews.size() - 1)
            activity.startButton.setVisibility(View.VISIBLE);
        else
            activity.startButton.setVisibility(View.INVISIBLE);
        activity.indicator.setCurrentPage(i);
    }
}

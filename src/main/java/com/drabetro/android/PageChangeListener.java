package com.drabetro.android;

import android.support.v4.view.ViewPager;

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

        if (i == activity.guideViews.size() - 1)
            activity.startButton.setVisibility(0);
        else
            activity.startButton.setVisibility(4);
        activity.indicator.setCurrentPage(i);
    }
}

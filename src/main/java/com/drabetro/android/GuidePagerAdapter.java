/*
 * Pages through a fixed list of guide views, adding and removing the view at each position in the
 * pager.
 */
package com.drabetro.android;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    final SplashActivity activity;
    private List views;

    public GuidePagerAdapter(SplashActivity splashactivity, List list) {
        views = new ArrayList();
        this.activity = splashactivity;
        // The caller's list is kept by reference and replaces the empty list made above.
        views = list;
    }

    public void destroyItem(View view, int i, Object obj) {

        ((ViewPager) view).removeView((View) views.get(i));
    }

    public int getCount() {

        return views.size();
    }

    public Object instantiateItem(View view, int i) {

        ((ViewPager) view).addView((View) views.get(i));
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return views.get(i);
    }

    public boolean isViewFromObject(View view, Object obj) {

        return view == obj;
    }
}

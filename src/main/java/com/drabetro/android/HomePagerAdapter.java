/*
 * Supplies the home ViewPager with one HomeFragment per channel, each made by
 * HomeFragment.newInstance with its page position.
 */
package com.drabetro.android;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drabetro.view.drag.HomeFragment;

public class HomePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
    final DrabeTroHome home;
    int pageCount = 0;

    public HomePagerAdapter(DrabeTroHome home, FragmentManager fm)
    {
        super(fm);
        this.home = home;
        pageCount = home.channels.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        if (position == 0)
        {
            return HomeFragment.newInstance(position);
        }
        else
        {
            return HomeFragment.newInstance(position);
        }
    }

    @Override
    public int getCount()
    {
        // The count is read from home.channels on every call, so it follows changes to the channel
        // list.
        return home.channels.size();
    }

    @Override
    public Parcelable saveState()
    {
        // Returning null saves no adapter state with the pager.
        return null;
    }
}

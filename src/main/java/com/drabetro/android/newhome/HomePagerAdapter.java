/*
 * Supplies one HomeFragment per selected channel, created from its position alone. The page count
 * and titles are read live from home.selectedChannels. saveState returns null, so no fragment
 * state is kept by this adapter.
 */
package com.drabetro.android.newhome;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drabetro.model.ChannelInfo;
import com.drabetro.view.drag.HomeFragment;

/**
 * 首页ViewPager：每个频道一个HomeFragment
 */
class HomePagerAdapter extends FragmentStatePagerAdapter {
	final DrabeTroHome home;

	HomePagerAdapter(DrabeTroHome home, FragmentManager fm) {
		super(fm);
		this.home = home;
	}

	@Override
	public Fragment getItem(int position) {
		return HomeFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return home.selectedChannels.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((ChannelInfo) home.selectedChannels.get(position)).getName();
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}

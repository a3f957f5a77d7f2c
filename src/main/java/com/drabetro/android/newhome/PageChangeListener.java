/*
 * Runs on each page selection: it records currentIndex, moves the tab strip and the tab-grid
 * highlight to the page, and sets the menu fields. restoreMenuState is called last so it applies
 * the values just set.
 */
package com.drabetro.android.newhome;

import android.support.v4.view.ViewPager;

import com.slidingmenu.lib.SlidingMenu;

/**
 * 页面切换：同步频道标签，并按页面设置侧滑菜单
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final DrabeTroHome home;

	PageChangeListener(DrabeTroHome home) {
		this.home = home;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageSelected(int position) {
		home.currentIndex = position;
		home.tabIndicator.setCurrentItem(position);
		home.tabGridAdapter.setSelectedIndex(position);
		// 只有一个频道时整屏可拉出菜单，否则只在第一页
		if (home.selectedChannels.size() <= 1 || position == 0) {
			home.menuMode = SlidingMenu.LEFT;
			home.touchMode = SlidingMenu.TOUCHMODE_FULLSCREEN;
		} else {
			home.menuMode = SlidingMenu.LEFT;
			home.touchMode = SlidingMenu.TOUCHMODE_NONE;
		}
		home.restoreMenuState();
	}
}

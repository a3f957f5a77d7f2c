/*
 * A horizontally scrolling strip with one TabIndicatorItem per page of a ViewPager. setViewPager
 * must come first, because refresh reads the pager's adapter. refresh rebuilds the items with
 * titles and clicks that move the pager, then selects a tab again. setCurrentItem marks the
 * matching child and scrolls it toward the centre.
 */
package com.drabetro.android.newhome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drabetro.model.AppConfig;
import com.drabetro.util.AppUtils;

/**
 * 频道标签条：每页一个TabIndicatorItem，点击跳到该页，选中的标签滚动到可见
 */
public class TabPageIndicator extends HorizontalScrollView {
	final LinearLayout tabLayout;
	final AppConfig config;
	int maxTabWidth;
	private ViewPager viewPager;
	private int selectedIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		config = AppUtils.getSplashData(context);
		tabLayout = new LinearLayout(context);
		// The items sit in one inner LinearLayout because a HorizontalScrollView holds a single
		// child.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		refresh();
	}

	public void refresh() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabIndicatorItem item = new TabIndicatorItem(this, getContext());
			item.index = i;
			item.setTitle(adapter.getPageTitle(i));
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(((TabIndicatorItem) v).getIndex());
				}
			});
			tabLayout.addView(item);
		}
		// If the page count shrank below the stored index, the first tab is selected; for example,
		// index 4 with 3 pages becomes 0.
		if (selectedIndex >= adapter.getCount()) {
			selectedIndex = 0;
		}
		setCurrentItem(selectedIndex);
	}

	public void setCurrentItem(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View child = tabLayout.getChildAt(i);
			child.setSelected(i == index);
			if (i == index) {
				// Centres the tab: a tab at left 300 and width 100, in a strip 400 wide, scrolls
				// to 300 − 150 = 150.
				smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
			}
		}
	}
}

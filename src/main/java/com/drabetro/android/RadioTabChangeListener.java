/*
 * Switches the tab host to the tab whose code is the tag of the checked radio button, then adjusts
 * the sliding menu. If switching throws, it falls back to "app:news" with a toast.
 */
package com.drabetro.android;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drabetro.model.TabInfo;
import com.drabetro.util.AppUtils;

class RadioTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	final DrabeTroActivity activity;

	RadioTabChangeListener(DrabeTroActivity topActivity) {
		super();
		activity = topActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		TabInfo tabinfo = (TabInfo) ((RadioButton) activity.findViewById(id)).getTag();
		try {
			activity.tabHost.setCurrentTabByTag(tabinfo.getCode());
		} catch (Exception e) {
			activity.tabHost.setCurrentTabByTag("app:news");
			AppUtils.showToast(activity, R.string.data_exception);
		}
		((RadioButton) DrabeTroActivity.tabGroup.getChildAt(0)).setBackgroundResource(R.drawable.tab_indicator);// 重置第一个tab背景
		if (id != DrabeTroActivity.tabGroup.getChildAt(0).getId()) {
			// Link tabs get touch mode 2 and other non-first tabs get 1; the first tab gets 0 and
			// restores the home menu state.
			if (tabinfo.getCode().contains("http://")) {//判断是否链接tab
				activity.getSlidingMenu().setMode(2);
				activity.getSlidingMenu().setTouchModeAbove(2);
			} else {
				activity.getSlidingMenu().setMode(2);
				activity.getSlidingMenu().setTouchModeAbove(1);
			}
		} else {
			activity.getSlidingMenu().setTouchModeAbove(0);
			if (!AppUtils.isEmpty(DrabeTro.getHomeActivity())) {
				DrabeTro.getHomeActivity().restoreMenuState();
			}
		}
	}

}

/*
 * Static navigation helpers. One picks the detail activity for a content model id and starts it,
 * and another sets the enter/exit animations. Two more build the side menu list and the default
 * bottom tab list as TabInfo entries, each with a display name and an "app:" code.
 */
package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabetro.android.DrabeTroActionDetail;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.android.DrabeTroLinktoDetail;
import com.drabetro.android.DrabeTroLivesDetail;
import com.drabetro.android.DrabeTroSpTopicDetail;
import com.drabetro.android.DrabeTroSurveyDetail;
import com.drabetro.android.DrabeTroVideosDetail;
import com.drabetro.android.DrabeTroVoteDetail;
import com.drabetro.android.R;
import com.drabetro.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转：按内容模型打开详情页、切换动画、左侧菜单和默认底部Tab
 */
public class ActivityTransition {

	/**
	 * 切换动画：0 打开新页面，1 关闭当前页面
	 */
	public static void applyTransition(Activity activity, int type) {
		// Affects only the transition just started or finished, so call it right after
		// startActivity or finish; any type other than 0 or 1 does nothing.
		switch (type) {
		case 0:
			// Type 0: the new page fades in while the old one stays in place.
			activity.overridePendingTransition(android.R.anim.fade_in, R.anim.base_slide_remain);
			break;
		case 1:
			// Type 1: the closing page slides out to the right over the page beneath it.
			activity.overridePendingTransition(R.anim.base_slide_remain, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 按模型id打开内容详情页，intent中带contentid
	 * 1文章 2组图 3链接 4视频 5直播 7活动 8投票 9调查 10专题
	 */
	public static void startContentActivity(Context activity, Intent intent, int modelId) {
		// Only the target class is set here; the caller puts contentid into the intent beforehand.
		switch (modelId) {
		case 1:
			intent.setClass(activity, DrabeTroArticaleDetail.class);
			break;
		case 2:
			intent.setClass(activity, DrabeTroGroupPicsDetail.class);
			break;
		case 3:
			intent.setClass(activity, DrabeTroLinktoDetail.class);
			break;
		case 4:
			intent.setClass(activity, DrabeTroVideosDetail.class);
			break;
		case 5:
			intent.setClass(activity, DrabeTroLivesDetail.class);
			break;
		case 7:
			intent.setClass(activity, DrabeTroActionDetail.class);
			break;
		case 8:
			intent.setClass(activity, DrabeTroVoteDetail.class);
			break;
		case 9:
			intent.setClass(activity, DrabeTroSurveyDetail.class);
			break;
		case 10:
			intent.setClass(activity, DrabeTroSpTopicDetail.class);
			break;
		// Id 6 and any unknown id start nothing, and the caller gets no signal.
		default:
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * 左侧菜单：各栏目入口（code同底部Tab）及设置(app:setting → DrabeTroSetting)
	 */
	public static List buildMenuList(List menuList) {
		// Appends to the given list without clearing it, so calling twice adds duplicates; the
		// same list is returned.
		menuList.add(createTab("新闻", "app:news"));
		menuList.add(createTab("图片", "app:picture"));
		menuList.add(createTab("视频", "app:video"));
		menuList.add(createTab("专题", "app:special"));
		menuList.add(createTab("直播", "app:live"));
		menuList.add(createTab("活动", "app:activity"));
		menuList.add(createTab("投票", "app:vote"));
		menuList.add(createTab("调查", "app:survey"));
		menuList.add(createTab("爆料", "app:baoliao"));
		menuList.add(createTab("设置", "app:setting"));
		return menuList;
	}

	/**
	 * 服务器未配置底部Tab时使用的默认Tab
	 */
	public static ArrayList getDefaultTabs(ArrayList tabItems) {
		// Clears first, so the list ends up holding exactly these five tabs; the same list is
		// returned.
		tabItems.clear();
		tabItems.add(createTab("新闻", "app:news"));
		tabItems.add(createTab("图片", "app:picture"));
		tabItems.add(createTab("视频", "app:video"));
		tabItems.add(createTab("专题", "app:special"));
		tabItems.add(createTab("爆料", "app:baoliao"));
		return tabItems;
	}

	private static TabInfo createTab(String name, String code) {
		TabInfo tab = new TabInfo();
		tab.setName(name);
		tab.setCode(code);
		return tab;
	}
}

/*
 * Static list of open activities. addActivity ignores duplicates. finishAll finishes each activity
 * that is not already finishing and then empties the list. Every method is synchronized on the
 * class, so calls from different threads run one at a time.
 */
package com.drabetro.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的Activity，退出或崩溃时统一关闭
 */
public class ActivityTracker {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static synchronized void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop, so activities that were already finishing are dropped as well.
		activities.clear();
	}
}

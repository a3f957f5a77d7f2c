/*
 * Runnable that clears all cached data through AppUtils, printing and swallowing any exception so
 * the calling thread survives.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

class CacheClearTask implements Runnable {
	final DrabeTroActivity activity;

	CacheClearTask(DrabeTroActivity topActivity) {
		super();
		activity = topActivity;
	}

	@Override
	public void run() {
		try {
			AppUtils.clearAllCache(activity.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

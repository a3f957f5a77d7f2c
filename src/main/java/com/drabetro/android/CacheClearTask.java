package com.drabetro.android;

import com.drabetro.util.ActivityTransition;

class CacheClearTask implements Runnable {
	final DrabeTroActivity activity;

	CacheClearTask(DrabeTroActivity topActivity) {
		super();
		activity = topActivity;
	}

	@Override
	public void run() {
		try {
			ActivityTransition.clearCache(activity.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

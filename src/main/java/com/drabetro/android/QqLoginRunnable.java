/*
 * Starts QQ authorization for the share activity. shouldSendOnResume is set before the call, so
 * the flag stays set even if authorize throws; exceptions are only printed.
 */
package com.drabetro.android;

import com.drabetro.share.qq.QqShareHelper;

class QqLoginRunnable implements Runnable {

	final DrabeTroShare share;

	QqLoginRunnable(DrabeTroShare share) {
		this.share = share;
	}

	@Override
	public void run() {
		try {
			share.shouldSendOnResume = true;
			QqShareHelper.authorize(share.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

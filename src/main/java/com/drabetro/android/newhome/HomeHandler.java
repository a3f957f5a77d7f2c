/*
 * Shows a "network not connected" toast for message 4 and ignores every other code, including the
 * 5 that StartupRunnable sends when a network exists.
 */
package com.drabetro.android.newhome;

import android.os.Handler;
import android.os.Message;

import com.drabetro.android.R;
import com.drabetro.util.AppUtils;

/**
 * 首页消息：4 无网络
 */
class HomeHandler extends Handler {
	final DrabeTroHome home;

	HomeHandler(DrabeTroHome home) {
		this.home = home;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			AppUtils.showToastText(home.activity, home.getString(R.string.network_not_connected));
			break;
		}
	}
}

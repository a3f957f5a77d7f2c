/*
 * Turns a push-notification click broadcast into an activity launch. It passes the same intent
 * with its extras and picks the screen by its modelid.
 */
package com.drabetro.service.hznydx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabetro.util.ActivityTransition;

/**
 * 点击推送通知（PushNotifier发出的广播，带contentid、modelid）：按模型打开推送的内容
 */
public class PushClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Needed because a receiver's context has no activity task to start into.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// modelid defaults to 0 when the extra is absent.
		ActivityTransition.startContentActivity(context, intent, intent.getIntExtra("modelid", 0));
	}
}

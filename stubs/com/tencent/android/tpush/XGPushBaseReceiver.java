/*
 * Stand-in for com.tencent.android.tpush.XGPushBaseReceiver (Tencent XG push, no served artifact):
 * the receiver the push service broadcasts to; it hands each text message to onTextMessage.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}

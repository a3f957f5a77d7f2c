package com.drabetro.service.hznydx;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送消息接收：把推送的消息交给PushNotifier显示通知
 */
public class PushMessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		new PushNotifier().showPushNotification(context, message.getContent());
	}
}

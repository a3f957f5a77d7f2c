/*
 * Handles push text messages by showing a notification with the message content through a new
 * PushNotifier.
 */
package com.drabetro.service.hznydx;

import android.content.Context;

import com.drabetro.util.AppUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送消息接收：把推送的消息交给PushNotifier显示通知
 */
public class PushMessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 设置里关闭了推送时不显示
		if (AppUtils.isPushEnabled(context)) {
			new PushNotifier().showPushNotification(context, message.getContent());
		}
	}
}

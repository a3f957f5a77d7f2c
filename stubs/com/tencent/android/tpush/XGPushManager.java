/*
 * Stand-in for com.tencent.android.tpush.XGPushManager (Tencent XG push, no served artifact).
 * registerPush gives the device a token (kept, see XGPushConfig.getToken); a message handed to
 * pushTextMessage is delivered, as the push service would, to the app's receiver (an XGPushBaseReceiver
 * registered in the manifest for ACTION_PUSH_MESSAGE), but only once the device is registered.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	static final String PREFS = "xg_push";

	public static boolean serviceStarted = false;

	/** the class name of the last activity reported by onActivityStarted */
	public static String startedActivity;

	public static void registerPush(Context context) {
		if (XGPushConfig.getToken(context) == null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public static void startPushService(Context context) {
		serviceStarted = true;
	}

	public static void onActivityStarted(Activity activity) {
		startedActivity = activity.getClass().getName();
	}

	/** the push service receiving a message for this device: returns whether it was delivered */
	public static boolean pushTextMessage(Context context, String content) {
		if (XGPushConfig.getToken(context) == null) {
			return false;
		}
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("content", content);
		context.sendBroadcast(intent);
		return true;
	}
}

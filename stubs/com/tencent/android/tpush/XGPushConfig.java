/*
 * Stand-in for com.tencent.android.tpush.XGPushConfig (Tencent XG push, no served artifact):
 * the device token that XGPushManager.registerPush handed out, or null before registration.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static String getToken(Context context) {
		return context.getSharedPreferences(XGPushManager.PREFS, Context.MODE_PRIVATE).getString("token", null);
	}
}

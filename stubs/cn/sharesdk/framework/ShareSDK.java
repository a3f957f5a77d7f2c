/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK, a vendor jar with no served artifact).
 * It only keeps whether the SDK has been started, as the callers start and stop it.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** number of initSDK calls not yet matched by stopSDK */
	public static int started = 0;

	public static void initSDK(Context context) {
		started++;
	}

	public static void stopSDK(Context context) {
		if (started > 0) {
			started--;
		}
	}
}

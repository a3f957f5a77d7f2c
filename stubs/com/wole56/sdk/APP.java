/*
 * Stand-in for com.wole56.sdk.APP (the 56.com video SDK, no served artifact):
 * it keeps the credentials the app signs in with; Uploader refuses to upload before init.
 */
package com.wole56.sdk;

import android.content.Context;

public class APP {

	public static String accessToken;
	public static String secret;

	public static void init(Context context, String accessToken, String secret) {
		APP.accessToken = accessToken;
		APP.secret = secret;
	}
}

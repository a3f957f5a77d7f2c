/*
 * Stores the Sina Weibo token, secret, expiry and uid in the private sina_token_info preferences.
 * On demand it rebuilds a ShareInfo, joining the saved user token with the app key and secret from
 * the splash config. One instance per process holds the application context.
 */
package com.drabetro.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetro.model.AppConfig;
import com.drabetro.model.OAuthToken;
import com.drabetro.util.AppUtils;

/**
 * 新浪微博授权信息的本地保存
 */
public class ShareManager {

	private static ShareManager instance;
	private final Context context;

	private ShareManager(Context context) {
		this.context = context;
	}

	public static synchronized ShareManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the first caller's activity is not held.
			instance = new ShareManager(context.getApplicationContext());
		}
		return instance;
	}

	public void saveToken(String token, String secret, long expiresIn, String uid) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sina_token_info", Context.MODE_PRIVATE).edit();
		editor.putString("token", token);
		// The secret is saved, but getShareInfo takes the secret from the splash config instead.
		editor.putString("secret", secret);
		// Expected as an absolute time in ms, because getShareInfo compares it with the current
		// time.
		editor.putLong("expiresIn", expiresIn);
		editor.putString("uid", uid);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 已保存且未过期的授权信息，没有则返回null
	 */
	public ShareInfo getShareInfo() {
		SharedPreferences sp = context.getSharedPreferences("sina_token_info", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		long expiresIn = sp.getLong("expiresIn", 0);
		// Returns null for a missing or blank token or a past expiry. An expiresIn of 0 never
		// expires.
		if (AppUtils.isBlank(token) || (expiresIn != 0 && expiresIn < System.currentTimeMillis())) {
			return null;
		}
		OAuthToken app = AppConfig.getToken(AppUtils.getSplashData(context), "SinaWeibo");
		return new ShareInfo(app.getToken(), app.getTokenSecret(), ShareHelper.REDIRECT_URL, token, expiresIn, sp.getString("uid", null));
	}
}

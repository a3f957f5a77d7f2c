/*
 * Value holder for one saved Sina Weibo authorization. It holds the app key and secret, redirect
 * URL, user token, expiry time and uid, and clear empties them all.
 */
package com.drabetro.share;

/**
 * 保存的新浪微博授权信息（应用key、secret、回调地址和用户令牌）
 */
public class ShareInfo {

	private String appKey;
	private String appSecret;
	private String redirectUrl;
	private String token;
	/**
	 * Absolute expiry time in ms, compared with the current time by ShareManager. A value of 0
	 * means no expiry.
	 */
	private long expiresIn;
	private String uid;

	public ShareInfo(String appKey, String appSecret, String redirectUrl, String token, long expiresIn, String uid) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.redirectUrl = redirectUrl;
		this.token = token;
		this.expiresIn = expiresIn;
		this.uid = uid;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Resets only this object, not the stored preferences.
	 */
	public void clear() {
		appKey = null;
		appSecret = null;
		redirectUrl = null;
		token = null;
		expiresIn = 0;
		uid = null;
	}
}

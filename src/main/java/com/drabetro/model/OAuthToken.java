/*
 * Holds one sharing platform's app key and secret, read from "platform", "key" and "secret". Each
 * missing key becomes an empty string, while the empty constructor leaves all three null.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 一个分享平台的授权信息（appkey/secret）
 */
public class OAuthToken {

	/**
	 * 平台名，如 SinaWeibo、TencentWeibo
	 */
	private String platform;
	/**
	 * appkey/token
	 */
	private String token;
	/**
	 * secret
	 */
	private String tokenSecret;

	public OAuthToken() {
	}

	public OAuthToken(JSONObject json) {
		platform = json.optString("platform");
		token = json.optString("key");
		tokenSecret = json.optString("secret");
	}

	public String getPlatform() {
		return platform;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}

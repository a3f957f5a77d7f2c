/*
 * Holds an access token, its secret and an absolute expiry time in milliseconds. setExpiresIn
 * converts a lifetime in seconds to that time, and isSessionValid requires a non-empty token that
 * has not yet expired.
 */
package com.drabetro.share.weibo.auth;

/**
 * 新浪微博访问令牌
 */
public class AccessToken {

	private String token;
	private String secret;
	/** 过期时间（毫秒），0表示不过期 */
	private long expiresIn = 0;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	/**
	 * @param expiresIn 有效期（秒）
	 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && !"0".equals(expiresIn)) {
			// For example, "3600" at time T gives T + 3,600,000; null or "0" keeps the previous
			// value, and a non-numeric string throws NumberFormatException.
			this.expiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		// An expiresIn of 0 means the token never expires.
		return token != null && token.length() > 0 && (expiresIn == 0 || System.currentTimeMillis() < expiresIn);
	}
}

/*
 * Stand-in for com.tencent.weibo.beans.OAuth (the old Tencent Weibo SDK, no served artifact):
 * the OAuth 1.0 state of one sign-in: the app's consumer key and secret, the callback, the token
 * and its secret (a request token, then the access token) and the verifier the user was shown.
 */
package com.tencent.weibo.beans;

public class OAuth {

	private final String oauth_consumer_key;
	private final String oauth_consumer_secret;
	private final String oauth_callback;
	private String oauth_token;
	private String oauth_token_secret;
	private String oauth_verifier;

	public OAuth(String consumerKey, String consumerSecret, String callback) {
		this.oauth_consumer_key = consumerKey;
		this.oauth_consumer_secret = consumerSecret;
		this.oauth_callback = callback;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}

	public String getOauth_verifier() {
		return oauth_verifier;
	}

	public void setOauth_verifier(String oauth_verifier) {
		this.oauth_verifier = oauth_verifier;
	}
}

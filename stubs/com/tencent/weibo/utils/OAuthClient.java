/*
 * Stand-in for com.tencent.weibo.utils.OAuthClient (the old Tencent Weibo SDK, no served artifact).
 * It answers the two OAuth 1.0 steps as the sign-in service would, without a network: requestToken
 * hands out a request token, accessToken trades a request token with its verifier for an access token
 * (and refuses one without a verifier). Every token handed out is kept in OAuthClient.issued.
 */
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OAuthClient {

	public static final List<String> issued = new ArrayList<String>();

	public OAuth requestToken(OAuth oauth) {
		oauth.setOauth_token(newToken());
		oauth.setOauth_token_secret(newToken());
		return oauth;
	}

	public OAuth accessToken(OAuth oauth) {
		if (oauth.getOauth_token() == null || oauth.getOauth_verifier() == null || oauth.getOauth_verifier().length() == 0) {
			return null;
		}
		oauth.setOauth_token(newToken());
		oauth.setOauth_token_secret(newToken());
		return oauth;
	}

	private static String newToken() {
		String token = UUID.randomUUID().toString().replace("-", "");
		issued.add(token);
		return token;
	}
}

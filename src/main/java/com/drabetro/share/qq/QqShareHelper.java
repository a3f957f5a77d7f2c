/*
 * Client for an OAuth 1.0 microblog API. authorize gets a request token through the library's
 * OAuthClient and opens the authorize URL in WebviewActivity, keeping oauth and oauthClient in
 * static fields. The post, repost, comment and follow methods each pass name/value pairs to
 * request. request adds the OAuth parameters, signs the call with HMAC-SHA1 and posts it through
 * ShareUtils.post. The consumer key and secret come from the "TencentWeibo" config entry, and the
 * user token comes from AppUtils.getQqToken as {token, secret}.
 */
package com.drabetro.share.qq;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.model.AppConfig;
import com.drabetro.model.OAuthToken;
import com.drabetro.share.ShareUtils;
import com.drabetro.util.AppUtils;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 腾讯微博：授权（OAuth1.0网页授权）、发微博、转发、评论、收听。返回接口的JSON内容，失败返回null
 */
public class QqShareHelper {

	/** 不回调，授权码显示在授权页上 */
	static final String CALLBACK_URL = "null";

	/**
	 * Shared by all callers; each authorize call replaces both fields.
	 */
	static OAuth oauth;
	static OAuthClient oauthClient;

	/**
	 * 取得request token后打开授权页
	 */
	public static void authorize(Activity activity) {
		// The entry's token and tokenSecret serve as the consumer key and consumer secret.
		OAuthToken app = AppConfig.getToken(AppUtils.getSplashData(activity), "TencentWeibo");
		oauthClient = new OAuthClient();
		oauth = oauthClient.requestToken(new OAuth(app.getToken(), app.getTokenSecret(), CALLBACK_URL));
		Intent intent = new Intent(activity, WebviewActivity.class);
		// Endpoints are built on API_URLS[1]; the request token returned by requestToken goes into
		// the authorize URL.
		intent.putExtra("wv", ShareUtils.API_URLS[1] + "cgi-bin/authorize?oauth_token=" + oauth.getOauth_token());
		activity.startActivity(intent);
	}

	/** 发一条微博 */
	public static String shareText(Activity activity, String content) {
		return request(activity, "api/t/add", "content", content);
	}

	/** 转发微博 */
	public static String repost(Activity activity, String content, String weiboId) {
		return request(activity, "api/t/re_add", "content", content, "reid", weiboId);
	}

	/** 评论微博 */
	public static String comment(Activity activity, String content, String weiboId) {
		return request(activity, "api/t/comment", "content", content, "reid", weiboId);
	}

	/** 收听用户 */
	public static String follow(Activity activity, String name) {
		return request(activity, "api/friends/add", "name", name);
	}

	/**
	 * 带OAuth1.0签名（HMAC-SHA1）的POST请求
	 */
	private static String request(Activity activity, String path, String... params) {
		OAuthToken app = AppConfig.getToken(AppUtils.getSplashData(activity), "TencentWeibo");
		String[] token = AppUtils.getQqToken(activity);
		String url = ShareUtils.API_URLS[1] + path;
		List<String> pairs = new ArrayList<String>();
		// Reads params as key/value pairs; with an odd count the last key is dropped, so
		// ("content","hi","x") sends only content=hi.
		for (int i = 0; i + 1 < params.length; i += 2) {
			pairs.add(params[i]);
			pairs.add(params[i + 1]);
		}
		// Fixed client IP and JSON format; the nonce is a random UUID with its dashes removed, and
		// the timestamp is in seconds.
		String[] oauthParams = { "format", "json", "clientip", "127.0.0.1", "oauth_consumer_key", app.getToken(),
				"oauth_token", token[0], "oauth_version", "1.0", "oauth_signature_method", "HMAC-SHA1",
				"oauth_nonce", UUID.randomUUID().toString().replace("-", ""),
				"oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000) };
		Collections.addAll(pairs, oauthParams);
		try {
			List<String> sorted = new ArrayList<String>();
			for (int i = 0; i < pairs.size(); i += 2) {
				sorted.add(encode(pairs.get(i)) + "=" + encode(pairs.get(i + 1)));
			}
			Collections.sort(sorted);
			StringBuilder base = new StringBuilder();
			for (String pair : sorted) {
				base.append(base.length() == 0 ? "" : "&").append(pair);
			}
			Mac mac = Mac.getInstance("HmacSHA1");
			// The signing key is encodedConsumerSecret&encodedTokenSecret; a null token secret
			// becomes empty through encode, leaving a key that ends with "&".
			mac.init(new SecretKeySpec((encode(app.getTokenSecret()) + "&" + encode(token[1])).getBytes("UTF-8"), "HmacSHA1"));
			// The base string is POST&encode(url)&encode(parameter string), so the parameters end
			// up encoded twice, in the form OAuth 1.0 expects.
			byte[] signature = mac.doFinal(("POST&" + encode(url) + "&" + encode(base.toString())).getBytes("UTF-8"));
			// The signature is added only after signing, so it is not part of the base string; all
			// pairs go to ShareUtils.post unencoded.
			pairs.add("oauth_signature");
			pairs.add(android.util.Base64.encodeToString(signature, android.util.Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ShareUtils.post(url, pairs.toArray(new String[pairs.size()]));
	}

	/**
	 * URLEncoder does form encoding; these replacements turn it into RFC 3986 percent-encoding ("a
	 * b*~" becomes "a%20b%2A~"), and null is treated as "".
	 */
	private static String encode(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}

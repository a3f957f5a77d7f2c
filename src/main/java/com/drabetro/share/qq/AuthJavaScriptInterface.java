/*
 * Exposes a JavaScript callback to the authorize page that looks for an oauth_verifier value in
 * the page HTML and posts the first match to the activity's handler as message 1.
 */
package com.drabetro.share.qq;

import android.os.Message;
import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 授权页通过 window.Methods 交回页面内容，从中取出授权码（oauth_verifier）
 */
class AuthJavaScriptInterface {

	final WebviewActivity activity;

	AuthJavaScriptInterface(WebviewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void getHTML(String html) {
		// Only letters and digits are captured, so "oauth_verifier=ab12&x=1" sends "ab12"; a page
		// with no match sends nothing.
		Matcher matcher = Pattern.compile("oauth_verifier=([0-9A-Za-z]+)").matcher(html);
		if (matcher.find()) {
			Message msg = activity.handler.obtainMessage(1, matcher.group(1));
			activity.handler.sendMessage(msg);
		}
	}
}

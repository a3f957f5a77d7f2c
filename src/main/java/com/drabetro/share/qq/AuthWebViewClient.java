/*
 * After each page finishes loading, runs a javascript: URL that hands the whole document HTML to
 * window.Methods.getHTML, where the verifier is parsed out; on a load error it closes the dialog
 * if it is showing and finishes the activity.
 */
package com.drabetro.share.qq;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完后把页面内容交给 window.Methods；加载失败则关闭授权页
 */
class AuthWebViewClient extends WebViewClient {

	final WebviewActivity owner;
	private final Activity activity;

	AuthWebViewClient(WebviewActivity owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Works only if a JavaScript interface is registered in the WebView under the name
		// Methods; the call is made for every page that finishes.
		view.loadUrl("javascript:window.Methods.getHTML(document.documentElement.innerHTML);");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		// Closes the authorize page on any load error, so no verifier is delivered.
		activity.finish();
	}
}

/*
 * Hides the activity's progress dialog once a page reports full progress; the loading flag is
 * cleared first, so later loads that reach 100 do not dismiss it again.
 */
package com.drabetro.share.qq;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成时关闭登录提示
 */
class AuthWebChromeClient extends WebChromeClient {

	final WebviewActivity activity;

	AuthWebChromeClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100 && activity.loading) {
			activity.loading = false;
			activity.progressDialog.dismiss();
		}
	}
}

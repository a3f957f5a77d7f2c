/*
 * Runs when the authorization page sends what=1 with the verifier. It exchanges the verifier for a
 * Tencent access token, saves the token and closes the page.
 */
package com.drabetro.share.qq;

import android.os.Handler;
import android.os.Message;

import com.drabetro.util.AppUtils;
import com.tencent.weibo.beans.OAuth;

/**
 * 取得授权码后换取access token并保存，然后关闭授权页
 */
class AuthHandler extends Handler {

	final WebviewActivity activity;

	AuthHandler(WebviewActivity activity) {
		this.activity = activity;
		// Copies the shared oauth objects from QqShareHelper into the activity, so they must be
		// set before this handler is created.
		activity.oauth = QqShareHelper.oauth;
		activity.oauthClient = QqShareHelper.oauthClient;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.oauth != null) {
			activity.oauth.setOauth_verifier((String) msg.obj);
			OAuth token = activity.oauthClient.accessToken(activity.oauth);
			if (token != null) {
				AppUtils.saveQqToken(activity, token);
			}
			// The page finishes even if the exchange returns null, in which case no token is
			// saved.
			activity.finish();
		}
	}
}

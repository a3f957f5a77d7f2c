/*
 * Runs after authorization. It builds an access token from the bundle's access_token and
 * expires_in plus the token secret of the "SinaWeibo" config entry. The token goes into
 * ShareHelper.accessToken and is persisted with the uid through ShareManager. The deferred action
 * chosen by requestType then runs, and its result is reported.
 */
package com.drabetro.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.model.AppConfig;
import com.drabetro.util.AppUtils;
import com.drabetro.share.weibo.auth.AccessToken;

class AuthRunnable implements Runnable {

	final AuthCallback owner;
	private final Bundle bundle;
	private final Activity activity;
	private final int requestType;
	private final String text;
	private final String id;
	private final Handler handler;
	
	AuthRunnable(AuthCallback owner,Bundle bundle,Activity activity,int requestType,String text,String id,Handler handler){
		this.owner = owner;
		this.bundle = bundle;
		this.activity = activity;
		this.requestType = requestType;
		this.text = text;
		this.id = id;
		this.handler  = handler;
	}
	
	@Override
	public void run() {
		try {
			String accessTokenValue = this.bundle.getString("access_token");
			String userId = this.bundle.getString("uid");
			String expiresIn = this.bundle.getString("expires_in");
			// The secret comes from the app config, not from the bundle.
			String consumerSecret = AppConfig.find(AppUtils.getSplashData(this.activity), "SinaWeibo").getTokenSecret();
			ShareHelper.accessToken = new AccessToken(accessTokenValue,consumerSecret);
			ShareHelper.accessToken.setExpiresIn(expiresIn);
			ShareManager.getInstance(this.activity).saveToken(ShareHelper.accessToken.getToken(), ShareHelper.accessToken.getSecret(), ShareHelper.accessToken.getExpiresIn(), userId);
			// 0 shares text, 1 reposts the item id, 2 comments on it, 10 posts for the user id.
			// Any other value leaves shareResult as it was, and that value is still handled below.
			switch(this.requestType){
			case 0:
				ShareHelper.shareResult = ShareHelper.shareText(this.activity,this.text);
				break;
			case 1:
				ShareHelper.shareResult = ShareHelper.repost(this.activity,this.text,this.id);
				break;
			case 2:
				ShareHelper.shareResult = ShareHelper.comment(this.activity,this.text,this.id);
				break;
			case 10:
				ShareHelper.shareResult = ShareHelper.postForUser(this.activity,this.id);
				break;
			}
			ShareHelper.handleShareResult(ShareHelper.shareResult);
			// Message code 20 is sent only after the result has been handled.
			AppUtils.sendHandlerMessage(this.handler, 20);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}

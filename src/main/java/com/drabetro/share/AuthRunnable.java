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
	private final String uid;
	private final String token;
	private final Handler handler;
	
	AuthRunnable(AuthCallback owner,Bundle bundle,Activity activity,int requestType,String uid,String token,Handler handler){
		this.owner = owner;
		this.bundle = bundle;
		this.activity = activity;
		this.requestType = requestType;
		this.uid = uid;
		this.token = token;
		this.handler  = handler;
	}
	
	@Override
	public void run() {
		try {
			String accessTokenValue = this.bundle.getString("access_token");
			String userId = this.bundle.getString("uid");
			String expiresIn = this.bundle.getString("expires_in");
			String consumerSecret = AppConfig.find(AppUtils.getSplashData(this.activity), "SinaWeibo").getSecret();
			ShareHelper.accessToken = new AccessToken(accessTokenValue,consumerSecret);
			ShareHelper.accessToken.setExpiresIn(expiresIn);
			ShareManager.getInstance(this.activity).saveToken(ShareHelper.accessToken.getToken(), ShareHelper.accessToken.getSecret(), ShareHelper.accessToken.getExpiresIn(), userId);
			switch(this.requestType){
			case 0:
				ShareHelper.shareResult = ShareHelper.shareText(this.activity,this.uid);
				break;
			case 1:
				ShareHelper.shareResult = ShareHelper.repost(this.activity,this.uid,this.token);
				break;
			case 2:
				ShareHelper.shareResult = ShareHelper.comment(this.activity,this.uid,this.token);
				break;
			case 10:
				ShareHelper.shareResult = ShareHelper.postForUser(this.activity,this.token);
				break;
			}
			ShareHelper.handleShareResult(ShareHelper.shareResult);
			AppUtils.sendHandlerMessage(this.handler, 20);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}

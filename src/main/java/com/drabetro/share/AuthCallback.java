/*
 * Receives the outcome of an authorization flow. On success it hands the returned bundle and the
 * pending share request (type, text, target id, handler) to an AuthRunnable. It runs that on a new
 * thread, so saving the token and sharing happen off the caller's thread. Exceptions and errors
 * only show a toast, and cancel does nothing.
 */
package com.drabetro.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.drabetro.share.weibo.auth.AuthException;
import com.drabetro.share.weibo.auth.AuthListener;
import com.drabetro.share.weibo.auth.AuthError;

class AuthCallback implements AuthListener{
	private final Activity activity;
	private final int requestType;
	private final String text;
	private final String id;
	private final Handler handler;
	
	AuthCallback(Activity activity, int requestType, String text, String id, Handler handler) {
		this.activity = activity;
		this.requestType = requestType;
		this.text = text;
		this.id = id;
		this.handler = handler;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle bundle) {
		// A fresh thread per completion; nothing waits for it here.
		Thread thread = new Thread(new AuthRunnable(this,bundle,this.activity,this.requestType,this.text,this.id,this.handler));
		thread.start();
	}

	@Override
	public void onException(AuthException exception) {
		// The toast uses the static ShareHelper.context, not the stored activity.
		Toast.makeText(ShareHelper.context, "授权失败 : " + exception.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(AuthError error) {
		Toast.makeText(ShareHelper.context, "授权异常 : " + error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}

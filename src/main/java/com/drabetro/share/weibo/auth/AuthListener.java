/*
 * Receives one authorization outcome: the returned values, an exception, a page-reported error, or
 * a cancel.
 */
package com.drabetro.share.weibo.auth;

import android.os.Bundle;

/**
 * 新浪微博授权结果回调
 */
public interface AuthListener {

	void onComplete(Bundle values);

	void onException(AuthException exception);

	void onError(AuthError error);

	void onCancel();
}

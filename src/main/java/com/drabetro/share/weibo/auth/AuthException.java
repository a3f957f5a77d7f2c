/*
 * Checked exception for failures during authorization, such as a page load error; it is passed to
 * AuthListener.onException.
 */
package com.drabetro.share.weibo.auth;

/**
 * 授权过程中的异常（如网页加载失败）
 */
public class AuthException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthException(String message) {
		super(message);
	}
}

/*
 * Checked exception that carries the error text reported by the authorize page;
 * AuthListener.onError receives it.
 */
package com.drabetro.share.weibo.auth;

/**
 * 授权页返回的错误（error、error_description）
 */
public class AuthError extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthError(String message) {
		super(message);
	}
}

/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package com.drabetro.crash;

/**
 * 请求异常（找不到主机）
 */
public class RequestException extends RuntimeException {

	public RequestException(String message) {
		super(message);
	}
}

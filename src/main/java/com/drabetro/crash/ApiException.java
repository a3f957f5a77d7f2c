/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package com.drabetro.crash;

/**
 * 接口请求失败（网络、协议或数据格式错误），消息为给用户看的提示
 */
public class ApiException extends RuntimeException {

	public ApiException(String message) {
		super(message);
	}
}

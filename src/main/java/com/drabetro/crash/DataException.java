/*
 * Checked exception, so callers must catch or declare it; the message is optional.
 */
package com.drabetro.crash;

/**
 * 数据解析异常
 */
public class DataException extends Exception {

	public DataException() {
		super();
	}

	public DataException(String message) {
		super(message);
	}
}

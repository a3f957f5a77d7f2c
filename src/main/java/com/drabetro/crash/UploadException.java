/*
 * Checked exception carrying a message, so callers must catch or declare it.
 */
package com.drabetro.crash;

/**
 * 文件上传异常
 */
public class UploadException extends Exception {

	public UploadException(String message) {
		super(message);
	}
}

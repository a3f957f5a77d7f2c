/*
 * Wraps the server's reply to a comment action; the constructor reads only the message, so success
 * stays false until setSuccess is called.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONObject;

/**
 * 顶/举报评论的结果
 */
public class CommentResult {

	/**
	 * 是否成功
	 */
	private boolean success;
	/**
	 * 提示信息
	 */
	private String message;

	public CommentResult(JSONObject json) throws DataException {
		message = json.optString("message");
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}

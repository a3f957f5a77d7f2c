/*
 * Parses a submit response's state and message from JSON. state is required and must be a boolean
 * or the text true or false.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交类接口的返回结果（state/message）
 */
public class CacheHolder {

	/**
	 * 是否成功
	 */
	private boolean success;
	/**
	 * 提示信息
	 */
	private String message;

	/**
	 * Creates an empty result with success false and message null.
	 */
	public CacheHolder() {
	}

	public CacheHolder(JSONObject json) throws DataException {
		try {
			// A missing or non-boolean state throws, and the catch turns it into DataException.
			success = json.getBoolean("state");
			message = json.optString("message");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

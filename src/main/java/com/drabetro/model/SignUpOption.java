/*
 * Describes the free-text box attached to a choice. The empty constructor leaves id and value
 * null, while parsing turns missing keys into empty strings.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 选项附带的“其他”输入框
 */
public class SignUpOption {

	/**
	 * 输入框的字段名
	 */
	private String id;
	/**
	 * 输入框的提示文字
	 */
	private String value;

	public SignUpOption() {
	}

	public SignUpOption(JSONObject json) {
		id = json.optString("id");
		value = json.optString("value");
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}

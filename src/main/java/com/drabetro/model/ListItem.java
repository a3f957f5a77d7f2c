/*
 * One choice of a form field, with its display text, its submitted value and an optional free-text
 * box.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 表单字段的一个选项
 */
public class ListItem {

	/**
	 * 选项文字
	 */
	private String text;
	/**
	 * 选项值
	 */
	private String value;
	/**
	 * 附带的“其他”输入框，没有时为 null
	 */
	private SignUpOption extra;

	public ListItem(JSONObject json) {
		text = json.optString("text");
		value = json.optString("value");
		// optJSONObject returns null when "extra" is absent or is not an object, and in that case
		// extra stays null.
		JSONObject extraJson = json.optJSONObject("extra");
		if (extraJson != null) {
			extra = new SignUpOption(extraJson);
		}
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public SignUpOption getExtra() {
		return extra;
	}
}

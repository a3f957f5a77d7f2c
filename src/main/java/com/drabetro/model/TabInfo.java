/*
 * Parses one navigation tab from JSON; the no-argument constructor leaves both fields null so
 * setters can fill them instead.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部导航的一个标签
 */
public class TabInfo {

	/**
	 * 标签名
	 */
	private String name;
	/**
	 * 应用代码（app:xxx）或链接，也是标签的tag
	 */
	private String code;

	public TabInfo() {
	}

	/**
	 * Both "name" and "code" are required, and a missing key raises JSONException, rethrown as
	 * DataException with the same message.
	 */
	public TabInfo(JSONObject json) throws DataException {
		try {
			name = json.getString("name");
			code = json.getString("code");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}

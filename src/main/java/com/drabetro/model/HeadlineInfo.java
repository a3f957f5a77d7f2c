/*
 * Holds a home-page headline notice with its text, its link and a local image path.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 首页头条公告
 */
public class HeadlineInfo {

	/**
	 * 文字
	 */
	private String text;
	/**
	 * 链接
	 */
	private String url;
	/**
	 * 本地图片
	 */
	private String localUrl;

	public HeadlineInfo() {
	}

	/**
	 * No key is required here: each missing key becomes an empty string, so this constructor never
	 * fails on absent fields.
	 */
	public HeadlineInfo(JSONObject json) {
		text = json.optString("text");
		url = json.optString("url");
		localUrl = json.optString("localUrl");
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
}

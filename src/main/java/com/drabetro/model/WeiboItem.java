/*
 * Parses one Weibo comment into its author, raw creation time and text.
 */
package com.drabetro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博评论
 */
public class WeiboItem {

	/**
	 * 评论人
	 */
	private WeiboUser user;
	/**
	 * 发布时间（秒）
	 */
	private String pubTime;
	/**
	 * 内容
	 */
	private String content;

	/**
	 * Throws JSONException itself, not DataException, when "user" is absent or not an object;
	 * TopicQuery converts it when parsing a page.
	 */
	public WeiboItem(JSONObject json) throws JSONException {
		user = new WeiboUser(json.getJSONObject("user"));
		pubTime = json.optString("created_at");
		content = json.optString("text");
	}

	public WeiboUser getUser() {
		return user;
	}

	public String getPubTime() {
		return pubTime;
	}

	public String getContent() {
		return content;
	}
}

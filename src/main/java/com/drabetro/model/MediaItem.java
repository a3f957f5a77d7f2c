/*
 * Holds one entry of a video list parsed from JSON. Some JSON keys differ from the field names:
 * summary comes from "description" and commentCount comes from "comments".
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表项
 */
public class MediaItem {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 简介
	 */
	private String summary;
	/**
	 * 缩略图
	 */
	private String thumb;
	/**
	 * 评论数
	 */
	private int commentCount;
	/**
	 * 时长（秒）
	 */
	private int duration;
	/**
	 * 列表时间
	 */
	private String time;

	/**
	 * A missing or non-integer "contentid" stops the parse with DataException.
	 */
	public MediaItem(JSONObject json, String time) throws DataException {
		try {
			contentId = json.getInt("contentid");
			title = json.optString("title");
			summary = json.optString("description");
			thumb = json.optString("thumb");
			commentCount = json.optInt("comments");
			// A missing "duration" gives 0; read as seconds, a value of 125 is 2 min 5 s.
			duration = json.optInt("duration");
			this.time = time;
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public int getContentId() {
		return contentId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumb() {
		return thumb;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getDuration() {
		return duration;
	}

	public String getTime() {
		return time;
	}
}

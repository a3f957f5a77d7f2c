/*
 * Parses a live-stream detail from JSON into read-only fields, with a flag telling whether its
 * stream address is usable.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播详情
 */
public class VideoContent {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 简介
	 */
	private String description;
	/**
	 * 图片
	 */
	private String imageUrl;
	/**
	 * 直播流地址
	 */
	private String videoUrl;
	/**
	 * 直播地址是否有效
	 */
	private boolean available;

	public VideoContent() {
	}

	/**
	 * Only "title" is required; other text keys default to empty strings. The image comes from the
	 * "thumb" key and the stream from "video".
	 */
	public VideoContent(JSONObject json) throws DataException {
		try {
			title = json.getString("title");
			time = json.optString("time");
			description = json.optString("description");
			imageUrl = json.optString("thumb");
			videoUrl = json.optString("video");
			// A missing "available" counts as valid; only an explicit 1 is true, so 0 or 2 both
			// give false.
			available = json.optInt("available", 1) == 1;
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isAvailable() {
		return available;
	}
}

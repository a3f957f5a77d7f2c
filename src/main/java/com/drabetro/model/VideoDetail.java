/*
 * Parses a video detail from JSON into read-only fields, with ids and counts as ints and the
 * publish time kept as a raw string.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情
 */
public class VideoDetail {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 评论id
	 */
	private int topicId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 作者
	 */
	private String author;
	/**
	 * 发布时间（秒）
	 */
	private String date;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * 评论数
	 */
	private int commentCount;
	/**
	 * 图片
	 */
	private String imageUrl;
	/**
	 * 视频地址
	 */
	private String videoUrl;

	public VideoDetail(JSONObject json) throws DataException {
		try {
			// A missing or non-numeric "contentid" throws JSONException, rethrown as
			// DataException; every later key is optional, so numbers default to 0 and text to
			// empty strings.
			contentId = json.getInt("contentid");
			topicId = json.optInt("topicid");
			title = json.optString("title");
			author = json.optString("author");
			// The time is stored as sent under "published", without being converted to a number or
			// date.
			date = json.optString("published");
			source = json.optString("source");
			commentCount = json.optInt("comments");
			imageUrl = json.optString("thumb");
			videoUrl = json.optString("video");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public int getTopicId() {
		return topicId;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return date;
	}

	public String getSource() {
		return source;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}

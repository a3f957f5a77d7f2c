/*
 * Holds one entry of a live broadcast list parsed from JSON, with the list time supplied by the
 * caller.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表项
 */
public class LiveInfo {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 缩略图
	 */
	private String thumb;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * 列表时间
	 */
	private String time;

	/**
	 * Only "contentid" is required: if it is missing or not an integer, the constructor raises
	 * DataException. A missing title, thumb or source becomes an empty string.
	 */
	public LiveInfo(JSONObject json, String time) throws DataException {
		try {
			contentId = json.getInt("contentid");
			title = json.optString("title");
			thumb = json.optString("thumb");
			source = json.optString("source");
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

	public String getThumb() {
		return thumb;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		return time;
	}
}

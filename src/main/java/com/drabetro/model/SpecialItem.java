/*
 * Holds one entry of a special topic list parsed from JSON. It keeps the server's "published" time
 * separate from the list time that the caller passes in.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表项
 */
public class SpecialItem {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 图片
	 */
	private String thumb;
	/**
	 * 发布时间
	 */
	private String publishTime;
	/**
	 * 列表时间
	 */
	private String time;

	/**
	 * Only "contentid" is required: if it is missing, the constructor raises DataException, and
	 * other missing keys become empty strings.
	 */
	public SpecialItem(JSONObject json, String time) throws DataException {
		try {
			contentId = json.getInt("contentid");
			title = json.optString("title");
			thumb = json.optString("thumb");
			publishTime = json.optString("published");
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

	public String getPublishTime() {
		return publishTime;
	}

	public String getTime() {
		return time;
	}
}

/*
 * Holds one event list entry parsed from JSON, plus a time string supplied by the caller.
 * contentid is mandatory.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表项
 */
public class ActionRecord {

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
	 * 简介
	 */
	private String description;
	/**
	 * 发布时间
	 */
	private String published;
	/**
	 * 列表时间
	 */
	private String time;

	public ActionRecord(JSONObject json, String time) throws DataException {
		try {
			// A missing or non-numeric contentid throws here and is turned into DataException.
			contentId = json.getInt("contentid");
			title = json.optString("title");
			thumb = json.optString("thumb");
			description = json.optString("description");
			published = json.optString("published");
			// time comes from the caller, not from the JSON.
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

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 用于比较列表是否有新数据
	 */
	public String getIdentifier() {
		// For example, id 42 with published "7" gives "42_7". The same id with a changed published
		// value gives a different key.
		return contentId + "_" + published;
	}
}

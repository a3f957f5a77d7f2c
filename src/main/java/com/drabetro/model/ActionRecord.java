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
			contentId = json.getInt("contentid");
			title = json.optString("title");
			thumb = json.optString("thumb");
			description = json.optString("description");
			published = json.optString("published");
			this.time = time;
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 用于比较列表是否有新数据
	 */
	public String getIdentifier() {
		return contentId + "_" + published;
	}
}

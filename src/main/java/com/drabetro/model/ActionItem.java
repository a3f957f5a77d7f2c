/*
 * Builds an event's details from one JSON object. Only title is required. The other keys fall back
 * to empty strings or zero when missing, so a sparse object still parses.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActionItem {

	/**
	 * 活动图片
	 */
	private String imageUrl;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 已报名人数
	 */
	private int signUpCount;
	/**
	 * 报名截止时间（秒）
	 */
	private long endTime;
	/**
	 * 截止时间文字
	 */
	private String endTimeText;
	/**
	 * 名额
	 */
	private String total;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 评论id
	 */
	private int topicId;
	/**
	 * 报名开始时间（秒）
	 */
	private long startTime;

	public ActionItem(JSONObject json) throws DataException {
		try {
			// getString throws when title is missing, and the catch below turns that into
			// DataException.
			title = json.getString("title");
			imageUrl = json.optString("thumb");
			signUpCount = json.optInt("signups");
			// Both times are stored as the raw numbers from the JSON, with no conversion.
			endTime = json.optLong("endtime");
			endTimeText = json.optString("endtimetext");
			total = json.optString("total");
			address = json.optString("address");
			topicId = json.optInt("topicid");
			startTime = json.optLong("starttime");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getSignUpCount() {
		return signUpCount;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getEndTimeText() {
		return endTimeText;
	}

	public String getTotal() {
		return total;
	}

	public String getAddress() {
		return address;
	}

	public int getTopicId() {
		return topicId;
	}

	public long getStartTime() {
		return startTime;
	}

	public boolean hasAddress() {
		// Whitespace-only addresses count as absent, so an address of "  " gives false.
		return address != null && address.trim().length() > 0;
	}
}

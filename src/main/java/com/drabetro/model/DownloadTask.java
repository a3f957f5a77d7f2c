/*
 * Holds one voting option parsed from JSON: its id from "optionid", its name, its vote count and
 * its percentage. A missing or non-integer "optionid" throws JSONException straight to the caller.
 */
package com.drabetro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票选项
 */
public class DownloadTask {

	/**
	 * 选项id
	 */
	private int id;
	/**
	 * 选项
	 */
	private String title;
	/**
	 * 票数
	 */
	private int count;
	/**
	 * 百分比
	 */
	private Double percent;

	public DownloadTask(JSONObject json) throws JSONException {
		id = json.getInt("optionid");
		title = json.optString("name");
		count = json.optInt("votes");
		// optDouble yields NaN, not 0, when "percent" is missing, and the result is boxed into a
		// Double.
		percent = json.optDouble("percent");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public Double getPercent() {
		return percent;
	}
}

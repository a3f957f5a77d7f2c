/*
 * One app tile, built either from a title, link and drawable resource id, or from JSON. On the
 * JSON path the icon is a URL and the resource id stays 0.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用广场的一个应用
 */
public class AppEntry {

	/**
	 * 名称
	 */
	private String title;
	/**
	 * 应用代码（app:xxx）或链接
	 */
	private String link;
	/**
	 * 网络图标
	 */
	private String iconUrl;
	/**
	 * 本地图标
	 */
	private int iconRes;

	public AppEntry(String title, String link, int iconRes) {
		this.title = title;
		this.link = link;
		// iconUrl stays null on this path.
		this.iconRes = iconRes;
	}

	public AppEntry(JSONObject json) throws DataException {
		try {
			// title is required, so a missing title raises DataException. link and icon default to
			// empty strings.
			title = json.getString("title");
			link = json.optString("link");
			iconUrl = json.optString("icon");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}

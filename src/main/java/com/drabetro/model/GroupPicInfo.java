/*
 * Holds one photo group shown in a picture stream, parsed from a JSON item; the list time is
 * passed in by the caller rather than read from the JSON.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片瀑布流中的一个图组
 */
public class GroupPicInfo {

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
	private String imageUrl;
	/**
	 * 图片宽
	 */
	private int width;
	/**
	 * 图片高
	 */
	private int height;
	/**
	 * 列表时间
	 */
	private String time;

	/**
	 * A missing or non-integer "contentid" becomes a DataException. A missing width or height
	 * defaults to 0, so any aspect-ratio math on them has to handle zero.
	 */
	public GroupPicInfo(JSONObject json, String time) throws DataException {
		try {
			contentId = json.getInt("contentid");
			title = json.optString("title");
			imageUrl = json.optString("thumb");
			width = json.optInt("width");
			height = json.optInt("height");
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

	public String getImageUrl() {
		return imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getTime() {
		return time;
	}
}

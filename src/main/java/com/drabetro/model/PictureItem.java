/*
 * Holds three sizes of one posted image, read from "thumbnail_pic", "bmiddle_pic" and
 * "original_pic"; any missing key becomes an empty string.
 */
package com.drabetro.model;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * 微博中的一张图片
 */
public class PictureItem implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 缩略图
	 */
	private String thumbnailUrl;
	/**
	 * 中图
	 */
	private String url;
	/**
	 * 原图
	 */
	private String sourceUrl;

	public PictureItem(JSONObject json) {
		thumbnailUrl = json.optString("thumbnail_pic");
		url = json.optString("bmiddle_pic");
		sourceUrl = json.optString("original_pic");
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}
}

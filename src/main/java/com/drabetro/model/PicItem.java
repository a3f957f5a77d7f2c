/*
 * Holds one picture of a photo group: its address from "image" and its caption from "note". The
 * source text and the Bitmap are filled only by setters.
 */
package com.drabetro.model;

import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 图组中的一张图片
 */
public class PicItem {

	/**
	 * 图片
	 */
	private String imageUrl;
	/**
	 * 说明
	 */
	private String description;
	/**
	 * 图片来源
	 */
	private String source;
	/**
	 * 已加载的图片
	 */
	private Bitmap bitmap;

	public PicItem() {
	}

	public PicItem(JSONObject json) {
		imageUrl = json.optString("image");
		description = json.optString("note");
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * This setter lets PicDetail swap an offline address for a local file address after parsing.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

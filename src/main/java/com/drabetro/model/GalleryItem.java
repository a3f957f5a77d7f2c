/*
 * One slide of a category's header carousel. It is built either empty, to be filled through
 * setters, or from a JSON item plus a category id and name from the caller, because those two
 * values are not read from the item. localImagePath is never set by parsing and stays null until
 * assigned.
 */
package com.drabetro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幻灯片（头图）一项
 */
public class GalleryItem {

	/**
	 * 栏目id
	 */
	private int catId;
	/**
	 * 栏目名
	 */
	private String catName;
	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 模型id
	 */
	private int modelId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 图片
	 */
	private String thumb;
	/**
	 * 简介
	 */
	private String description;
	/**
	 * 本地图片
	 */
	private String localImagePath;

	public GalleryItem() {
	}

	/**
	 * Only "contentid" is required: getInt throws JSONException when it is missing or not numeric,
	 * and DataResponse turns that into DataException. Other missing keys become 0 or an empty
	 * string.
	 */
	public GalleryItem(JSONObject json, int catId, String catName) throws JSONException {
		contentId = json.getInt("contentid");
		modelId = json.optInt("modelid");
		title = json.optString("title");
		thumb = json.optString("thumb");
		description = json.optString("description");
		this.catId = catId;
		this.catName = catName;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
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

	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}
}

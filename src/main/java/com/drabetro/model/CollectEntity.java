/*
 * Plain holder for one favorite entry: local record id, content, model, type and category ids,
 * display text, link, count, local image path and saved time. Values are assigned through setters.
 * Ints start at 0 and strings at null.
 */
package com.drabetro.model;

/**
 * 收藏的内容
 */
public class CollectEntity {

	/**
	 * 本地记录id
	 */
	private int id;
	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 模型id
	 */
	private int modelId;
	/**
	 * 类型
	 */
	private int type;
	/**
	 * 栏目id
	 */
	private int categoryId;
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
	 * 链接
	 */
	private String url;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * 评论数/图片数
	 */
	private int itemCount;
	/**
	 * 本地图片
	 */
	private String localImagePath;
	/**
	 * 收藏时间
	 */
	private String time;

	public int getId() {
		return id;
	}

	/**
	 * id is the local record key, separate from contentId.
	 */
	public void setId(int id) {
		this.id = id;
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

	public int getType() {
		return type;
	}

	/**
	 * type is a plain int with no fixed set of values here.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}

	public int getItemCount() {
		return itemCount;
	}

	/**
	 * One count field serves as either the comment count or the image count.
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	/**
	 * Path of a locally stored image, null until set.
	 */
	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	public String getTime() {
		return time;
	}

	/**
	 * time is stored as text, exactly as given.
	 */
	public void setTime(String time) {
		this.time = time;
	}
}

/*
 * One news list entry, also used for search, vote and survey lists. Three JSON constructors share
 * one parser. The base form reads the item and records the list refresh time, the category form
 * also sets catId, and the offline form sets catId and the section name and uses an empty refresh
 * time. The empty constructor and the setters serve entries rebuilt from local storage, and getId
 * gives the content id as a String for comparing with cached entries.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表项（也用于搜索、投票、调查列表）
 */
public class NewsItem {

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
	 * 缩略图
	 */
	private String thumb;
	/**
	 * 摘要
	 */
	private String description;
	/**
	 * 发布时间
	 */
	private String sortTime;
	/**
	 * 评论数
	 */
	private int comments;
	/**
	 * 是否已读
	 */
	private int isReaded;
	/**
	 * 列表刷新时间
	 */
	private String refreshTime;
	/**
	 * 是否完整
	 */
	private int isFull;
	/**
	 * 栏目id
	 */
	private int catId;
	/**
	 * 栏目名
	 */
	private String cateName;
	/**
	 * 本地图片
	 */
	private String localImagePath;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * 链接（离线内容含 offline）
	 */
	private String url = "";
	/**
	 * 图片数/评论数
	 */
	private int itemCount;
	/**
	 * 标签
	 */
	private String tag;

	public NewsItem() {
	}

	/**
	 * Any JSONException, which only the required "contentid" can raise here, is turned into
	 * DataException.
	 */
	public NewsItem(JSONObject json, String time) throws DataException {
		try {
			contentId = json.getInt("contentid");
			modelId = json.optInt("modelid");
			title = json.optString("title");
			thumb = json.optString("thumb");
			description = json.optString("description");
			sortTime = json.optString("published");
			comments = json.optInt("comments");
			source = json.optString("source");
			// optString never returns null, so url is never null after parsing; a missing key
			// gives an empty string.
			url = json.optString("url");
			// itemCount falls back to the comment count when "count" is absent. With
			// {"comments":7} it is 7, and with {"comments":7,"count":12} it is 12, so comments has
			// to be read before this line.
			itemCount = json.optInt("count", comments);
			tag = json.optString("tag");
			refreshTime = time;
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public NewsItem(JSONObject json, int catId, String time) throws DataException {
		this(json, time);
		// catId is assigned after the shared parse, because that parse leaves it at 0.
		this.catId = catId;
	}

	/**
	 * 离线包中的列表项
	 */
	public NewsItem(JSONObject json, String sectionName, int catId, String textSize) throws DataException {
		// Offline entries have no refresh time, so an empty string is passed as the time.
		this(json, "");
		this.catId = catId;
		this.cateName = sectionName;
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

	public String getSortTime() {
		return sortTime;
	}

	public void setSortTime(String sortTime) {
		this.sortTime = sortTime;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public int getIsFull() {
		return isFull;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 用于与本地缓存比较是否有新数据
	 */
	public String getId() {
		return String.valueOf(contentId);
	}
}

/*
 * Holds one article's fields parsed from JSON, plus a local image path and read and full flags
 * that the JSON never sets and callers fill through setters. contentid is the only required key.
 * Other keys default to 0 or an empty string. Several JSON keys map to differently named fields.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章内容
 */
public class ArticleContent {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 模型id
	 */
	private int modelId;
	/**
	 * 评论id
	 */
	private int topicId;
	/**
	 * 评论数
	 */
	private int commentCount;
	/**
	 * 发布时间
	 */
	private String published;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 摘要
	 */
	private String summary;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * 缩略图
	 */
	private String thumb;
	/**
	 * 链接
	 */
	private String url;
	/**
	 * 分享链接
	 */
	private String shareUrl;
	/**
	 * 外链地址
	 */
	private String linkUrl;
	/**
	 * 正文（HTML）
	 */
	private String content;
	/**
	 * 是否允许评论
	 */
	private int allowComment;
	/**
	 * 本地图片
	 */
	private String localImagePath;
	/**
	 * 是否已读
	 */
	private int isReaded;
	/**
	 * 是否完整
	 */
	private int isFull;

	/**
	 * Creates an empty object for callers that fill fields through setters. contentId stays 0 and
	 * the strings stay null.
	 */
	public ArticleContent() {
	}

	public ArticleContent(JSONObject json) throws DataException {
		try {
			// getInt throws on a missing or non-numeric contentid, which becomes DataException.
			// The optional fields below never throw.
			contentId = json.getInt("contentid");
			modelId = json.optInt("modelid");
			topicId = json.optInt("topicid");
			// commentCount comes from the comments key.
			commentCount = json.optInt("comments");
			published = json.optString("published");
			title = json.optString("title");
			// summary is read from the description key.
			summary = json.optString("description");
			source = json.optString("source");
			thumb = json.optString("thumb");
			url = json.optString("url");
			shareUrl = json.optString("shareurl");
			linkUrl = json.optString("linkurl");
			content = json.optString("content");
			// allowComment and linkUrl have no setters, so only this constructor assigns them.
			allowComment = json.optInt("allowcomment");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * 离线包中的文章（offlineKey 为离线包的 crc32 或解压目录，图片路径由调用方替换）
	 */
	public ArticleContent(JSONObject json, String offlineKey) throws DataException {
		// Field parsing is delegated to the one-argument constructor.
		this(json);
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

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAllowComment() {
		return allowComment;
	}

	/**
	 * Not set from JSON, so it is null until setLocalImagePath is called.
	 */
	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	/**
	 * isReaded and isFull start at 0 and are set only through their setters.
	 */
	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public int getIsFull() {
		return isFull;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}
}

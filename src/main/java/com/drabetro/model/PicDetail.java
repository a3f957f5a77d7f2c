package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图组详情
 */
public class PicDetail {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 评论id
	 */
	private int topicId;
	/**
	 * 栏目id
	 */
	private int categoryId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 摘要
	 */
	private String summary;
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
	 * 是否允许评论
	 */
	private int allowComment;
	/**
	 * 评论数
	 */
	private int commentCount;
	/**
	 * 图片列表（PicItem）
	 */
	private List pictures;

	public PicDetail() {
		pictures = new ArrayList();
	}

	public PicDetail(JSONObject json) throws DataException {
		this();
		try {
			contentId = json.getInt("contentid");
			topicId = json.optInt("topicid");
			categoryId = json.optInt("catid");
			title = json.optString("title");
			summary = json.optString("description");
			thumb = json.optString("thumb");
			url = json.optString("url");
			shareUrl = json.optString("shareurl");
			allowComment = json.optInt("allowcomment");
			commentCount = json.optInt("comments");
			// A missing "images" array leaves the list empty, while a non-object element stops the
			// whole parse with DataException.
			JSONArray array = json.optJSONArray("images");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					pictures.add(new PicItem(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * 离线包中的图组，图片在 link 目录下
	 */
	public PicDetail(JSONObject json, String link) throws DataException {
		this(json);
		for (Object item : pictures) {
			PicItem picItem = (PicItem) item;
			picItem.setImageUrl(picItem.getImageUrl().replace("offline://", "file://" + link + "/"));
		}
	}

	public int getContentId() {
		return contentId;
	}

	public int getTopicId() {
		return topicId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getAllowComment() {
		return allowComment;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public List getPictures() {
		return pictures;
	}
}

/*
 * Parses one Weibo post from JSON, including its author, counters, optional video, pictures and,
 * for a repost, the original post parsed the same way. A JSON error in the post or in a nested
 * original surfaces as DataException from the outermost constructor.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条微博
 */
public class WeiboPost {

	/**
	 * 微博id
	 */
	private String id;
	/**
	 * 作者
	 */
	private WeiboUser user;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 发布时间（秒）
	 */
	private String createdAt;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * 转发数
	 */
	private int repostCount;
	/**
	 * 评论数
	 */
	private int commentCount;
	/**
	 * 赞数
	 */
	private int praiseCount;
	/**
	 * 视频缩略图
	 */
	private String videoThumb;
	/**
	 * 视频地址
	 */
	private String videoUrl;
	/**
	 * 图片（PictureItem）
	 */
	private ArrayList pictures;
	/**
	 * 转发的原微博
	 */
	private WeiboPost retweeted;
	/**
	 * 评论列表id
	 */
	private String commentList;

	/**
	 * Only "id" is required; the other text keys default to empty strings and the counters to 0
	 * when absent.
	 */
	public WeiboPost(JSONObject json) throws DataException {
		pictures = new ArrayList();
		try {
			id = json.getString("id");
			// Without a "user" object, getUser returns null, unlike WeiboItem, which requires one.
			JSONObject userJson = json.optJSONObject("user");
			if (userJson != null) {
				user = new WeiboUser(userJson);
			}
			content = json.optString("text");
			createdAt = json.optString("created_at");
			source = json.optString("source");
			repostCount = json.optInt("reposts");
			commentCount = json.optInt("comments");
			praiseCount = json.optInt("praises");
			videoThumb = json.optString("video_thumb");
			videoUrl = json.optString("video_url");
			commentList = json.optString("commentid");
			JSONArray array = json.optJSONArray("pictures");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// Pictures keep server order; a non-object entry fails the whole post.
					pictures.add(new PictureItem(array.getJSONObject(i)));
				}
			}
			JSONObject retweetedJson = json.optJSONObject("retweeted");
			if (retweetedJson != null) {
				// Recurses once per level of "retweeted" nesting, and a post without one leaves
				// retweeted null. A failure inside the original post aborts this one too.
				retweeted = new WeiboPost(retweetedJson);
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getId() {
		return id;
	}

	public WeiboUser getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getSource() {
		return source;
	}

	public int getRepostCount() {
		return repostCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public String getVideoThumb() {
		return videoThumb;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public ArrayList getPictures() {
		return pictures;
	}

	public WeiboPost getRetweeted() {
		return retweeted;
	}

	public String getCommentList() {
		return commentList;
	}
}

package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class CommentContext {

	/**
	 * 评论id
	 */
	private int id;
	/**
	 * 是否匿名
	 */
	private int type;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 昵称
	 */
	private String userName;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 来源（地区）
	 */
	private String source;
	/**
	 * 支持数
	 */
	private int commentCount;
	/**
	 * 盖楼的回复
	 */
	private List replies;

	public CommentContext(JSONObject json) throws DataException {
		try {
			id = json.getInt("commentid");
			type = json.optInt("anonymous");
			content = json.optString("content");
			userName = json.optString("nickname");
			title = json.optString("title");
			source = json.optString("source");
			commentCount = json.optInt("supports");
			replies = new ArrayList();
			JSONArray array = json.optJSONArray("replies");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					replies.add(new CommentContext(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List getReplies() {
		return replies;
	}
}

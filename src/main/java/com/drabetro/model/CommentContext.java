/*
 * Builds one comment from a server JSON object. Each entry of its "replies" array is built as
 * another comment in the same way, so a thread forms a tree. Only "commentid" is required: a
 * missing or non-integer id, here or in any nested reply, stops the whole build with a
 * DataException that carries the JSON error's message.
 */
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
			// replies always holds a list, and it stays empty when the JSON has no "replies"
			// array, so callers need no null check.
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

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public List getReplies() {
		return replies;
	}
}

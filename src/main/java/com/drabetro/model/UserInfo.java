/*
 * Holds the logged-in user, either parsed from a JSON response or built empty and filled through
 * the setters.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户
 */
public class UserInfo {

	/**
	 * 用户id
	 */
	private int userId;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 登录凭证（userauth）
	 */
	private String userAuth;
	/**
	 * 头像地址
	 */
	private String avatar;
	/**
	 * 本地头像
	 */
	private String localHeaderPath;
	/**
	 * 主页
	 */
	private String url;
	/**
	 * 头像缩略图
	 */
	private String thumb;

	public UserInfo() {
	}

	/**
	 * Only "userid" is required and must be numeric; a missing or non-numeric value throws
	 * JSONException, rethrown as DataException. Every other key falls back to an empty string, so
	 * callers see "" rather than null for absent text fields.
	 */
	public UserInfo(JSONObject json) throws DataException {
		try {
			userId = json.getInt("userid");
			userName = json.optString("username");
			email = json.optString("email");
			userAuth = json.optString("userauth");
			avatar = json.optString("avatar");
			url = json.optString("url");
			thumb = json.optString("thumb");
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * localHeaderPath is never read from JSON; it stays null until setLocalHeaderPath is called.
	 */
	public String getLocalHeaderPath() {
		return localHeaderPath;
	}

	public void setLocalHeaderPath(String localHeaderPath) {
		this.localHeaderPath = localHeaderPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}

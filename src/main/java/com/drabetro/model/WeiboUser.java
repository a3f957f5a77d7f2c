/*
 * Parses a Weibo user profile in which every key is optional, so missing data never makes the
 * constructor throw.
 */
package com.drabetro.model;

import org.json.JSONObject;

/**
 * 微博用户
 */
public class WeiboUser {

	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 新浪微博昵称
	 */
	private String sinaName;
	/**
	 * 头像
	 */
	private String avatarUrl;
	/**
	 * 粉丝数
	 */
	private int fansCount;
	/**
	 * 关注数
	 */
	private int followCount;
	/**
	 * 是否会员
	 */
	private int vip;
	/**
	 * 是否认证
	 */
	private int verifiedType;

	/**
	 * Missing text keys become empty strings and missing numbers 0. vip and verifiedType stay as
	 * the server's raw ints, not booleans, so callers decide which values count as set.
	 */
	public WeiboUser(JSONObject json) {
		uid = json.optString("uid");
		name = json.optString("name");
		sinaName = json.optString("sina_name");
		avatarUrl = json.optString("avatar");
		fansCount = json.optInt("fans");
		followCount = json.optInt("follows");
		vip = json.optInt("vip");
		verifiedType = json.optInt("verified_type");
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getSinaName() {
		return sinaName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public int getVip() {
		return vip;
	}

	public int getVerifiedType() {
		return verifiedType;
	}
}

/*
 * Parses one page of the official Weibo feed: the account's profile, its posts as WeiboPost
 * objects, and the page's last id and time as cursor strings.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方微博一页，含官方账号信息和下一页的游标
 */
public class WeiboInfo extends PageRequest {

	/**
	 * 微博（WeiboPost）
	 */
	private List items;
	/**
	 * 官方账号
	 */
	private WeiboUser user;
	/**
	 * 最后一条id
	 */
	private String lastId;
	/**
	 * 最后一条时间
	 */
	private String lastTime;

	public WeiboInfo(JSONObject result) throws DataException {
		items = new ArrayList();
		try {
			lastId = result.optString("lastid");
			lastTime = result.optString("lasttime");
			// The account block is optional; without it getUser returns null.
			JSONObject userJson = result.optJSONObject("user");
			if (userJson != null) {
				user = new WeiboUser(userJson);
			}
			// A missing "data" array gives an empty page, while one bad post fails the whole page
			// with DataException.
			JSONArray data = result.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					items.add(new WeiboPost(data.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public List getItems() {
		return items;
	}

	public WeiboUser getUser() {
		return user;
	}

	public String getLastId() {
		return lastId;
	}

	public String getLastTime() {
		return lastTime;
	}
}

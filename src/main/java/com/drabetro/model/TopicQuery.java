/*
 * Parses one page of Weibo comments from JSON into WeiboItem objects, keeping the page's "lastid"
 * and "lasttime" cursor values as strings.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一页微博评论，含下一页的游标
 */
public class TopicQuery extends PageRequest {

	/**
	 * 评论（WeiboItem）
	 */
	private List items;
	/**
	 * 最后一条id
	 */
	private String lastId;
	/**
	 * 最后一条时间
	 */
	private String lastTime;

	/**
	 * Missing cursor keys become empty strings and a missing "data" array gives an empty page,
	 * while a JSONException from any entry, such as a WeiboItem without "user", fails the whole
	 * page as DataException.
	 */
	public TopicQuery(JSONObject result) throws DataException {
		items = new ArrayList();
		try {
			lastId = result.optString("lastid");
			lastTime = result.optString("lasttime");
			JSONArray data = result.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					items.add(new WeiboItem(data.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public List getItems() {
		return items;
	}

	public String getLastId() {
		return lastId;
	}

	public String getLastTime() {
		return lastTime;
	}
}

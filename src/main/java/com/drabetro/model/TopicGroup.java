/*
 * Parses one named group of a topic from JSON, turning each entry of its "list" array into a
 * NewsItem in array order.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题中的一个分组
 */
public class TopicGroup {

	/**
	 * 分组名
	 */
	private String name;
	/**
	 * 分组下的内容（NewsItem）
	 */
	private List childName;

	/**
	 * Only the entries are strict: "name" falls back to an empty string and a missing "list"
	 * leaves an empty list, but a non-object entry throws JSONException, rethrown as
	 * DataException.
	 */
	public TopicGroup(JSONObject json) throws DataException {
		childName = new ArrayList();
		try {
			name = json.optString("name");
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					childName.add(new NewsItem(array.getJSONObject(i), ""));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getName() {
		return name;
	}

	public List getChildName() {
		return childName;
	}
}

/*
 * Parses a special topic page into its id, title, header image and an ordered list of TopicGroup
 * objects from the "groups" array.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题详情
 */
public class SpecialDetail {

	/**
	 * 内容id
	 */
	private int contentId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 头图
	 */
	private String imageUrl;
	/**
	 * 分组（TopicGroup）
	 */
	private List groupList;

	public SpecialDetail(JSONObject json) throws DataException {
		groupList = new ArrayList();
		try {
			contentId = json.getInt("contentid");
			title = json.optString("title");
			imageUrl = json.optString("thumb");
			// A missing "groups" array leaves groupList empty. A missing or non-integer
			// "contentid", or a group that is not an object, stops the parse with DataException.
			JSONArray array = json.optJSONArray("groups");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					groupList.add(new TopicGroup(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * 离线包中的专题
	 */
	public SpecialDetail(JSONObject json, CachedPicDetail cachedPicDetail) throws DataException {
		// Offline data is parsed with the same JSON rules as online data.
		this(json);
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List getGroupList() {
		return groupList;
	}
}

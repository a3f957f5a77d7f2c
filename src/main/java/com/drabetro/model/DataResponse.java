/*
 * Turns the "data" array of a server result into a list of GalleryItem objects, stamps each with
 * the given category id and name, and records in count how many were built.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目的幻灯片（头图）数据
 */
public class DataResponse {

	/**
	 * 数量
	 */
	private int count;
	/**
	 * 幻灯片列表（GalleryItem）
	 */
	private ArrayList list;

	/**
	 * The empty form leaves count at 0 and the list empty.
	 */
	public DataResponse() {
		list = new ArrayList();
	}

	/**
	 * A missing "data" array, a non-object entry or an entry without an integer "contentid" raises
	 * DataException, so this constructor fails rather than finishing with a partial list.
	 */
	public DataResponse(JSONObject result, int catId, String catName) throws DataException {
		list = new ArrayList();
		try {
			JSONArray data = result.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				list.add(new GalleryItem(data.getJSONObject(i), catId, catName));
			}
			count = list.size();
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * 离线包中的幻灯片
	 */
	public DataResponse(JSONObject result, String crc32, int catId, String catName) throws DataException {
		this(result, catId, catName);
	}

	public int getCount() {
		return count;
	}

	public ArrayList getList() {
		return list;
	}
}

/*
 * Builds a sign-up form as an ordered list of SignUpField objects read from the "fields" array.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名表
 */
public class SignUpInfo {

	/**
	 * 字段（SignUpField）
	 */
	private ArrayList items;

	public SignUpInfo() {
		items = new ArrayList();
	}

	public SignUpInfo(JSONObject json) throws DataException {
		this();
		try {
			// Unlike in Survey, the "fields" array is required here: if it is missing, or if any
			// field lacks "fieldid", the constructor raises DataException.
			JSONArray array = json.getJSONArray("fields");
			for (int i = 0; i < array.length(); i++) {
				items.add(new SignUpField(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public ArrayList getItems() {
		return items;
	}
}

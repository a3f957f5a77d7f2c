/*
 * Groups cities under one province name. It is parsed from a JSON object whose optional cities
 * array becomes a list of City.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省份（城市分组），含其下的城市
 */
public class CityFactory {

	/**
	 * 省份名
	 */
	private String name;
	/**
	 * 城市列表
	 */
	private List cities;

	public CityFactory() {
		cities = new ArrayList();
	}

	public CityFactory(JSONObject json) throws DataException {
		// Created before parsing, so the list is non-null even when cities is absent.
		cities = new ArrayList();
		try {
			name = json.getString("name");
			JSONArray array = json.optJSONArray("cities");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// An element that is not an object, or a city without a name, aborts the whole
					// parse with DataException.
					cities.add(new City(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getCities() {
		return cities;
	}

	/**
	 * 新建一个空城市
	 */
	public City create() {
		// Returns a blank City that is not added to this group's list.
		return new City();
	}
}

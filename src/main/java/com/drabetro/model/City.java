/*
 * Holds a city's name, weather code and coordinates, read from JSON or set by hand.
 */
package com.drabetro.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市
 */
public class City {

	/**
	 * 城市名
	 */
	private String name;
	/**
	 * 天气代码
	 */
	private String weatherId;
	/**
	 * 纬度
	 */
	private String latitude;
	/**
	 * 经度
	 */
	private String longitude;

	public City() {
	}

	/**
	 * Unlike the other models, this throws JSONException directly. A missing name fails, and the
	 * other keys default to empty strings.
	 */
	public City(JSONObject json) throws JSONException {
		name = json.getString("name");
		weatherId = json.optString("weatherid");
		latitude = json.optString("latitude");
		longitude = json.optString("longitude");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWeatherId() {
		return weatherId;
	}

	public void setWeatherId(String weatherId) {
		this.weatherId = weatherId;
	}
}

/*
 * Parses a weather response into current conditions plus up to five forecast days held in parallel
 * arrays, where index i of every day array belongs to the same day. The numbered getters read
 * fixed slots 0 to 4, and getDayIcon takes the slot index directly. Slots the response does not
 * fill keep their array defaults.
 */
package com.drabetro.model;

import com.drabetro.crash.DataException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气（当天与之后几天的预报）
 */
public class WeatherData {

	/**
	 * 城市
	 */
	private String cityName;
	/**
	 * 天气
	 */
	private String description;
	/**
	 * 日期
	 */
	private String date;
	/**
	 * 预警
	 */
	private String alert;
	/**
	 * 湿度
	 */
	private String humidity;
	/**
	 * 风向
	 */
	private String wind;
	/**
	 * 风力
	 */
	private String windLevel;
	/**
	 * 温度
	 */
	private String temperature;
	/**
	 * 图标颜色 r,g,b
	 */
	private String iconColor;
	/**
	 * 背景图
	 */
	private String background;
	/**
	 * 天气图标
	 */
	private int iconRes;
	/**
	 * 预报（第1-5天）：title
	 */
	private String[] dayTitle = new String[5];
	/**
	 * 预报（第1-5天）：week
	 */
	private String[] dayWeek = new String[5];
	/**
	 * 预报（第1-5天）：weather
	 */
	private String[] dayWeather = new String[5];
	/**
	 * 预报（第1-5天）：iconcolor
	 */
	private String[] dayIconColor = new String[5];
	/**
	 * 预报（第1-5天）：date
	 */
	private String[] dayDate = new String[5];
	/**
	 * 预报（第1-5天）：temperature
	 */
	private String[] dayTemperature = new String[5];
	/**
	 * 预报（第1-5天）：icon
	 */
	private int[] dayIcon = new int[5];

	/**
	 * Only "city" is required; a missing one throws JSONException, rethrown as DataException.
	 * Top-level text keys default to empty strings and "icon" to 0, kept as the raw int.
	 */
	public WeatherData(JSONObject json) throws DataException {
		try {
			cityName = json.getString("city");
			description = json.optString("description");
			date = json.optString("date");
			alert = json.optString("alert");
			humidity = json.optString("humidity");
			wind = json.optString("wind");
			windLevel = json.optString("windlevel");
			temperature = json.optString("temperature");
			iconColor = json.optString("iconcolor");
			background = json.optString("background");
			iconRes = json.optInt("icon");
			JSONArray forecast = json.optJSONArray("forecast");
			if (forecast != null) {
				// The loop stops at whichever is shorter, the array or five entries, so extra days
				// are dropped. Example: a three-day forecast fills slots 0 to 2; slots 3 and 4
				// keep null strings and icon 0, so getDay4Title returns null, unlike the empty
				// string a missing top-level key gives.
				for (int i = 0; i < forecast.length() && i < 5; i++) {
					// A forecast entry that is not an object throws, and the whole weather object
					// fails rather than keeping the days already read.
					JSONObject day = forecast.getJSONObject(i);
					dayTitle[i] = day.optString("title");
					dayWeek[i] = day.optString("week");
					dayWeather[i] = day.optString("weather");
					dayIconColor[i] = day.optString("iconcolor");
					dayDate[i] = day.optString("date");
					dayTemperature[i] = day.optString("temperature");
					dayIcon[i] = day.optInt("icon");
				}
			}
		} catch (JSONException e) {
			throw new DataException(e.getMessage());
		}
	}

	public String getCityName() {
		return cityName;
	}

	public String getDescription() {
		return description;
	}

	public String getDate() {
		return date;
	}

	public String getAlert() {
		return alert;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getWind() {
		return wind;
	}

	public String getWindLevel() {
		return windLevel;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getIconColor() {
		return iconColor;
	}

	public String getBackground() {
		return background;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * getDay1 through getDay5 read slots 0 through 4 of the arrays.
	 */
	public String getDay1Title() {
		return dayTitle[0];
	}

	public String getDay1Week() {
		return dayWeek[0];
	}

	public String getDay1Weather() {
		return dayWeather[0];
	}

	public String getDay1IconColor() {
		return dayIconColor[0];
	}

	public String getDay1Date() {
		return dayDate[0];
	}

	public String getDay1Temperature() {
		return dayTemperature[0];
	}

	public String getDay2Title() {
		return dayTitle[1];
	}

	public String getDay2Week() {
		return dayWeek[1];
	}

	public String getDay2Weather() {
		return dayWeather[1];
	}

	public String getDay2IconColor() {
		return dayIconColor[1];
	}

	public String getDay2Date() {
		return dayDate[1];
	}

	public String getDay2Temperature() {
		return dayTemperature[1];
	}

	public String getDay3Title() {
		return dayTitle[2];
	}

	public String getDay3Week() {
		return dayWeek[2];
	}

	public String getDay3Weather() {
		return dayWeather[2];
	}

	public String getDay3IconColor() {
		return dayIconColor[2];
	}

	public String getDay3Date() {
		return dayDate[2];
	}

	public String getDay3Temperature() {
		return dayTemperature[2];
	}

	public String getDay4Title() {
		return dayTitle[3];
	}

	public String getDay4Week() {
		return dayWeek[3];
	}

	public String getDay4Weather() {
		return dayWeather[3];
	}

	public String getDay4IconColor() {
		return dayIconColor[3];
	}

	public String getDay4Date() {
		return dayDate[3];
	}

	public String getDay4Temperature() {
		return dayTemperature[3];
	}

	public String getDay5Title() {
		return dayTitle[4];
	}

	public String getDay5Week() {
		return dayWeek[4];
	}

	public String getDay5Weather() {
		return dayWeather[4];
	}

	public String getDay5IconColor() {
		return dayIconColor[4];
	}

	public String getDay5Date() {
		return dayDate[4];
	}

	public String getDay5Temperature() {
		return dayTemperature[4];
	}

	/**
	 * i is a zero-based slot from 0 to 4, unlike the one-based getDayN names; any other value
	 * throws ArrayIndexOutOfBoundsException, and an unfilled slot returns 0.
	 */
	public int getDayIcon(int i) {
		return dayIcon[i];
	}
}

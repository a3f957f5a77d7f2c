/*
 * One day's forecast that cannot be changed after construction: every field is fixed by the
 * constructor and there are no setters.
 */
package com.drabetro.model;

/**
 * 一天的天气预报
 */
public class ForecastItem {

	/**
	 * 标题（今天/明天）
	 */
	private String title;
	/**
	 * 星期
	 */
	private String week;
	/**
	 * 天气
	 */
	private String weather;
	/**
	 * 图标颜色
	 */
	private String iconColor;
	/**
	 * 日期
	 */
	private String date;
	/**
	 * 温度
	 */
	private String temperature;

	/**
	 * All six parameters are Strings and are stored as given, nulls included, so callers must keep
	 * the order title, week, weather, iconColor, date, temperature.
	 */
	public ForecastItem(String title, String week, String weather, String iconColor, String date,
			String temperature) {
		this.title = title;
		this.week = week;
		this.weather = weather;
		this.iconColor = iconColor;
		this.date = date;
		this.temperature = temperature;
	}

	public String getTitle() {
		return title;
	}

	public String getWeek() {
		return week;
	}

	public String getWeather() {
		return weather;
	}

	public String getIconColor() {
		return iconColor;
	}

	public String getDate() {
		return date;
	}
}

/*
 * Fetches one city's weather off the UI thread and stores it in the activity's weatherInfo, then
 * posts message 1 to the activity's handler, or 4 when the result is null.
 */
package com.drabetro.android.newhome;

import com.drabetro.android.DrabeTro;
import com.drabetro.util.AppUtils;

/**
 * 取城市天气，成功发消息1，失败发消息4
 */
class WeatherFetchThread extends Thread {
	final DrabeTroWeatherActivity activity;
	final String weatherId;
	final String cityName;

	WeatherFetchThread(DrabeTroWeatherActivity activity, String weatherId, String cityName) {
		this.activity = activity;
		this.weatherId = weatherId;
		this.cityName = cityName;
	}

	public void run() {
		try {
			activity.weatherInfo = DrabeTro.getApiClient().getWeather(activity, weatherId, cityName);
		} catch (Exception e) {
			// Any exception clears weatherInfo, so the message below becomes 4.
			activity.weatherInfo = null;
		}
		AppUtils.sendHandlerMessage(activity.handler, activity.weatherInfo != null ? 1 : 4);
	}
}

/*
 * Reads the cached weather JSON, parses its data object into the activity's weatherInfo and posts
 * message 1 so the cached weather is shown.
 */
package com.drabetro.android.newhome;

import org.json.JSONObject;

import com.drabetro.model.WeatherData;
import com.drabetro.util.AppUtils;

/**
 * 打开天气页时先显示缓存的天气
 */
class WeatherStartRunnable implements Runnable {
	final DrabeTroWeatherActivity activity;

	WeatherStartRunnable(DrabeTroWeatherActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String json = AppUtils.getWeatherInfo(activity);
		// With no cache, nothing is parsed and no message is sent.
		if (AppUtils.isBlank(json)) {
			return;
		}
		try {
			activity.weatherInfo = new WeatherData(new JSONObject(json).getJSONObject("data"));
			AppUtils.sendHandlerMessage(activity.handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

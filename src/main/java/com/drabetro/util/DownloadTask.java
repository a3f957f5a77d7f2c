/*
 * Runnable that downloads the weather background whenever its URL is non-blank, without comparing
 * it with the saved record, and stores the new record on success.
 */
package com.drabetro.util;

import android.content.Context;

import com.drabetro.model.PhotoItem;
import com.drabetro.model.WeatherData;

/**
 * 重新下载天气背景图（本地文件不可用时）
 */
class DownloadTask implements Runnable {
	private final WeatherData weatherData;
	private final Context context;

	DownloadTask(WeatherData weatherData, Context context) {
		this.weatherData = weatherData;
		this.context = context;
	}

	@Override
	public void run() {
		if (!AppUtils.isBlank(weatherData.getBackground())) {
			PhotoItem image = DownloadHelper.downloadImage(weatherData.getBackground());
			if (image != null) {
				AppUtils.saveWeatherImageInfo(context, image);
			}
		}
	}
}

/*
 * Runnable that downloads the weather background only when CheckedDualDownloadTask.needDownload
 * says the saved copy is stale or missing, and then stores the new image record. It does network
 * and disk I/O, so it blocks the thread that runs it.
 */
package com.drabetro.util;

import android.content.Context;

import com.drabetro.model.PhotoItem;
import com.drabetro.model.WeatherData;

/**
 * 天气背景图：地址变化或本地文件不存在时才下载
 */
class CheckedDownloadTask implements Runnable {
	private final WeatherData weatherData;
	private final Context context;

	CheckedDownloadTask(WeatherData weatherData, Context context) {
		this.weatherData = weatherData;
		this.context = context;
	}

	@Override
	public void run() {
		String url = weatherData.getBackground();
		if (CheckedDualDownloadTask.needDownload(url, AppUtils.getWeatherImageInfo(context))) {
			PhotoItem image = DownloadHelper.downloadImage(url);
			// On a failed download the previously saved record is left unchanged.
			if (image != null) {
				AppUtils.saveWeatherImageInfo(context, image);
			}
		}
	}
}

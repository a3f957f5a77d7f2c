/*
 * Background thread that fetches the city groups from the API client into the owner's cityList,
 * then posts message 1 so the owner's handler builds the index.
 */
package com.drabetro.android;

import com.drabetro.util.AppUtils;

public class CityLoadThread extends Thread {

	final DrabeTroChooseCity owner;

	public CityLoadThread(DrabeTroChooseCity owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			this.owner.cityList = DrabeTro.getApiClient().getWeatherList(this.owner.activity);
			AppUtils.sendHandlerMessage(this.owner.handler, 1);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

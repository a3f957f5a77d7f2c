/*
 * Runs the weather request for one weather id and city off the main thread, then posts message 6
 * to the user fragment's handler.
 */
package com.drabetro.view.drag;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

/**
 * 获取当前城市的天气(接口会把结果存入天气缓存)，然后显示应用广场
 */
class WeatherFetchThread extends Thread {
    final UserFragment fragment;
    private final String weatherId;
    private final String cityName;

    WeatherFetchThread(UserFragment fragment, String weatherId, String cityName) {
        this.fragment = fragment;
        this.weatherId = weatherId;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        try {
            DrabeTro.getApiClient().getWeather(fragment.activity, weatherId, cityName);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        AppUtils.sendHandlerMessage(fragment.handler, 6);
    }
}

/*
 * Updates the weather screen on the thread of the Looper it was created on. The no-argument
 * Handler constructor binds to the current thread, and the activity builds this handler during its
 * own construction. Message 1 fills every view from weatherInfo, 2 only stops the spinner, 3
 * starts a fetch or posts 4 when offline, and 4 stops the spinner and shows a failure toast.
 */
package com.drabetro.android.newhome;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.android.R;
import com.drabetro.model.City;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;

class WeatherHandler extends Handler {
	final DrabeTroWeatherActivity activity;

	WeatherHandler(DrabeTroWeatherActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// Spinner and progress always stop. The try covers only the icon and background, so a
		// failure there still lets the text fields and forecast fill.
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshIcon.clearAnimation();
			if (activity.weatherInfo!=null) {
				try {
					ThemeHelper.setIconText(activity.activity, activity.iconView,
													ThemeHelper.getColorResource(activity.weatherInfo.getIconRes()));
					activity.iconView.setTextColor(ThemeHelper.parseColor(activity.weatherInfo.getIconColor()));
					AppUtils.loadWeatherBackground(activity.activity, activity.weatherContainer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				activity.cityView.setText(activity.weatherInfo.getCityName());
				activity.descriptionView.setText(activity.weatherInfo.getDescription());
				activity.dateView.setText(activity.weatherInfo.getDate());
				if (AppUtils.isBlank(activity.weatherInfo.getAlert())) {
					activity.alertView.setVisibility(View.GONE);
				} else {
					activity.alertView.setVisibility(View.VISIBLE);
					activity.alertView.setText(activity.weatherInfo.getAlert());
				}
				activity.humidityView.setText(activity.weatherInfo.getHumidity());
				activity.windView.setText((new StringBuilder()).append(
						activity.weatherInfo.getWind()).append(" ").append(
						activity.weatherInfo.getWindLevel()).toString());
				// The temperature is followed by two spaces and the degrees_icon string.
				activity.temperatureView.setText((new StringBuilder()).append(
						activity.weatherInfo.getTemperature()).append("  ").append(
						activity.activity.getString(R.string.degrees_icon))
						.toString());
				// A new adapter is built from the current weatherInfo on each update.
				activity.forecastList.setAdapter(new WeatherForecastAdapter(
						activity, activity.weatherInfo));
			}
			break;

		case 2:
			activity.refreshIcon.clearAnimation();
			activity.progressBar.setVisibility(View.GONE);
			break;

		case 3:
			activity.progressBar.setVisibility(View.VISIBLE);
			// The refresh always uses the city stored by AppUtils, not the one currently shown.
			City city = AppUtils.getCityInfo(activity.activity);
			if (AppUtils.isNetworkAvailable(activity.activity)) {
				(new WeatherFetchThread(activity, city.getWeatherId(), city.getName())).start() ;
			} else {
				// With no network, message 4 stops the spinner and shows the failure toast.
				AppUtils.sendHandlerMessage(activity.handler, 4);
			}
			break;

		case 4:
			activity.refreshIcon.clearAnimation();
			activity.progressBar.setVisibility(View.GONE);
			AppUtils.showToastText(activity.activity,activity.getString(R.string.msg_fetch_weather_failed));
			break;
		}
	}
}

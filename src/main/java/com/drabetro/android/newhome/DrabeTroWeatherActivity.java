/*
 * Shows current weather and a short forecast for a city. Most work is done by WeatherHandler,
 * which reads this activity's package-private view fields and weatherInfo, so initViews must have
 * run before it gets a message. onResume starts a WeatherFetchThread for the stored city unless
 * the last refresh was under 10 minutes ago. The refresh button spins its icon and sends message
 * 3, which fetches again or reports no network. The city picker is opened for a result, and a
 * result code of 5 with both extras non-blank starts a fetch for the chosen city.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTroAbscractActivity;
import com.drabetro.android.DrabeTroChooseCity;
import com.drabetro.android.R;
import com.drabetro.model.City;
import com.drabetro.model.WeatherData;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;
import com.drabetro.view.MyRelativeLayout;

/**
 * 天气activity
 */
public class DrabeTroWeatherActivity extends DrabeTroAbscractActivity implements
		View.OnClickListener {
	TextView cityView;
	TextView alertView;
	TextView descriptionView;
	TextView dateView;
	TextView iconView;
	TextView humidityView;
	TextView windView;
	TextView temperatureView;
	
	ListView forecastList;
	/**
	 * Read by WeatherHandler and WeatherForecastAdapter. While it is null, message 1 only hides
	 * the progress views.
	 */
	WeatherData weatherInfo;
	
	Handler handler = new WeatherHandler(this);
	boolean fetching = false;
	Activity activity;
	
	ProgressBar progressBar;
	ImageView refreshIcon;
	private Animation refreshAnimation;
	
	View weatherContainer;
	
	/**
	 * Constant-rate easing shared by every instance for the refresh spin.
	 */
	static final Interpolator interpolator = new LinearInterpolator();

	/**
	 * The refresh animation turns 720 degrees about the icon's centre every 1200 ms and repeats
	 * until WeatherHandler clears it. The forecast list is disabled, so its rows do not respond to
	 * touch.
	 */
	private void initViews() {
		cityView = (TextView) findViewById(R.id.smc_title);
		// The title starts with fixed text until message 1 replaces it with weatherInfo's city
		// name.
		cityView.setText("北京");
		refreshIcon = (ImageView) findViewById(R.id.weather_forecast_refresh_icon);
		 refreshAnimation =
				new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			refreshAnimation.setFillAfter(true);
			refreshAnimation.setInterpolator(interpolator);
			refreshAnimation.setDuration(1200);
			refreshAnimation.setRepeatCount(Animation.INFINITE);
			refreshAnimation.setRepeatMode(Animation.RESTART);
		 progressBar =
				(ProgressBar) findViewById(R.id.weather_forecast_progress_bar);
		TextView chooseCityButton = (TextView) findViewById(R.id.smc_setting_button);
		TextView backButton = (TextView) findViewById(R.id.smc_back_button);
		ThemeHelper.setIconText(activity, backButton, R.string.title_back_icon);
		ThemeHelper.setIconText(activity, chooseCityButton, R.string.city_icon);
		backButton.setOnClickListener(this);
		chooseCityButton.setOnClickListener(this);
		
		RelativeLayout weatherPanel = (RelativeLayout) findViewById(R.id.weather_panel);
		descriptionView = (TextView) weatherPanel.findViewById(R.id.weather_desc);
		dateView = (TextView) weatherPanel.findViewById(R.id.weather_live_date);
		alertView = (TextView) weatherPanel.findViewById(R.id.weather_alert);
		iconView = (TextView) weatherPanel.findViewById(R.id.weather_icon);
		forecastList = (ListView) findViewById(R.id.weather_forecast_list);
		forecastList.setEnabled(false);
		humidityView = (TextView) weatherPanel.findViewById(R.id.weather_live_humidity);
		windView = (TextView) weatherPanel.findViewById(R.id.weather_live_wind);
		temperatureView = (TextView) weatherPanel.findViewById(R.id.weather_live_temperature);
		findViewById(R.id.weather_forecast_refresh).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weather_main;
	}

	/**
	 * The switch is on resultCode, not requestCode. Only 5 is acted on, and only when both extras
	 * are non-blank.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 5:
			if (!AppUtils.isBlank(data.getStringExtra("cityName")) && !AppUtils.isBlank(data.getStringExtra("cityWeatherid"))) {
				String cityWeatherid = data.getStringExtra("cityWeatherid");
				String cityName = data.getStringExtra("cityName");
				new WeatherFetchThread(this,cityWeatherid,cityName).start();
			} 
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.smc_back_button:
			finish();
			// Transition argument 1 is used when leaving this screen and 0 when opening the city
			// picker.
			ActivityTransition.applyTransition(activity, 1);
			break;
		
		case R.id.smc_setting_button:
			Intent intent = new Intent();
			intent.setClass(activity, DrabeTroChooseCity.class);
			activity.startActivityForResult(intent,1);
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.weather_forecast_refresh:
			refreshIcon.startAnimation(refreshAnimation);
			// Message 3 shows the progress bar and starts the fetch in WeatherHandler.
			AppUtils.sendHandlerMessage(handler, 3);
			break;
		
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// activity must be set before initViews, which passes it to ThemeHelper.
		activity = this;
		ThemeHelper.applyTitleBarDrawable(activity, R.drawable.bg_titlebar);
		initViews();
		weatherContainer = findViewById(R.id.weather_main);
		AppUtils.loadWeatherBackground(activity,weatherContainer);
		((MyRelativeLayout) findViewById(R.id.weather_main)).setActivity(activity);
		AppUtils.noopString((new StringBuilder()).append(System.currentTimeMillis()).append("跳转啊").toString());
		(new Thread(new WeatherStartRunnable(this))).start();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		City city = AppUtils.getCityInfo(activity);
		long refreshTime = AppUtils.getRefreshWeatherTime(activity);
	    long minutes = (System.currentTimeMillis() - refreshTime) / 1000L / 60L;
		// minutes is whole minutes by integer division. An elapsed time of 599000 ms gives 9 and
		// skips the fetch, while 600000 ms gives 10 and fetches. A refreshTime of 0 always
		// fetches.
		if ((minutes < 10L) && (refreshTime != 0L)) {
			return;
		} else {
			(new WeatherFetchThread(this,city.getWeatherId(),city.getName())).start() ;
			return;
		}
	}

	protected void onStart() {
		super.onStart();
	}
}

package com.drabetro.android.newhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.ForecastItem;
import com.drabetro.model.WeatherData;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

class WeatherForecastAdapter extends BaseAdapter {
	final DrabeTroWeatherActivity activity;
	List items = new ArrayList();

	public WeatherForecastAdapter(DrabeTroWeatherActivity cmstopweatheractivity, WeatherData weatherdata) {
		super();
		activity = cmstopweatheractivity;
		items.add(new ForecastItem(weatherdata.getDay1Title(), weatherdata.getDay1Week(), weatherdata.getDay1Weather(), weatherdata.getDay1IconColor(), weatherdata.getDay1Date(), weatherdata.getDay1Temperature()));
		items.add(new ForecastItem(weatherdata.getDay2Title(), weatherdata.getDay2Week(), weatherdata.getDay2Weather(), weatherdata.getDay2IconColor(), weatherdata.getDay2Date(), weatherdata.getDay2Temperature()));
		if (!AppUtils.isBlank(weatherdata.getDay3Weather())) {
			items.add(new ForecastItem(weatherdata.getDay3Title(), weatherdata.getDay3Week(), weatherdata.getDay3Weather(), weatherdata.getDay3IconColor(), weatherdata.getDay3Date(), weatherdata.getDay3Temperature()));
		}
		if (!AppUtils.isBlank(weatherdata.getDay4Weather())) {
			items.add(new ForecastItem(weatherdata.getDay4Title(), weatherdata.getDay4Week(), weatherdata.getDay4Weather(), weatherdata.getDay4IconColor(), weatherdata.getDay4Date(), weatherdata.getDay4Temperature()));
		}
		if (!AppUtils.isBlank(weatherdata.getDay5Weather())) {
			items.add(new ForecastItem(weatherdata.getDay5Title(), weatherdata.getDay5Week(), weatherdata.getDay5Weather(), weatherdata.getDay5IconColor(), weatherdata.getDay5Date(), weatherdata.getDay5Temperature()));
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = LayoutInflater.from(activity.activity).inflate(
				R.layout.item_weather_forecast, null);
		TextView textview = (TextView) view1.findViewById(R.id.title);
		TextView textview1 = (TextView) view1.findViewById(R.id.day_and_date);
		TextView textview2 = (TextView) view1
				.findViewById(R.id.weather_description);
		TextView textview3 = (TextView) view1.findViewById(R.id.weather_icon);
		ForecastItem forecastitem = (ForecastItem) items.get(i);
		textview.setText(forecastitem.getTitle());
		textview1.setText((new StringBuilder()).append(forecastitem.getWeek())
				.append("   ").append(forecastitem.getDate()).toString());
		textview2.setText(forecastitem.getWeather());
		ThemeHelper.setIconText(activity.activity, textview3,
				ThemeHelper.getColorResource(activity.weatherInfo.getDayIcon(i)));
		textview3.setTextColor(ThemeHelper.parseColor(forecastitem.getIconColor()));
		return view1;
	}
}

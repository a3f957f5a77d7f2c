/*
 * Feeds the weather screen's forecast list. The constructor flattens WeatherData's per-day getters
 * into a list of ForecastItem. Days 1 and 2 are always added, and days 3 to 5 only when their
 * weather text is non-blank, so the count is 2 to 5. Each row shows the title, weekday and date,
 * weather text, and a coloured icon glyph.
 */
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

	public WeatherForecastAdapter(DrabeTroWeatherActivity activity, WeatherData weatherdata) {
		super();
		this.activity = activity;
		items.add(new ForecastItem(weatherdata.getDay1Title(), weatherdata.getDay1Week(), weatherdata.getDay1Weather(), weatherdata.getDay1IconColor(), weatherdata.getDay1Date(), weatherdata.getDay1Temperature()));
		items.add(new ForecastItem(weatherdata.getDay2Title(), weatherdata.getDay2Week(), weatherdata.getDay2Weather(), weatherdata.getDay2IconColor(), weatherdata.getDay2Date(), weatherdata.getDay2Temperature()));
		// A blank day is left out and any later days move up one place. For example, blank day 3
		// and day 4 weather with data for day 5 give 3 items.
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

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not used.
		View view = LayoutInflater.from(activity.activity).inflate(
				R.layout.item_weather_forecast, null);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView dateView = (TextView) view.findViewById(R.id.day_and_date);
		TextView weatherView = (TextView) view
				.findViewById(R.id.weather_description);
		TextView iconView = (TextView) view.findViewById(R.id.weather_icon);
		ForecastItem item = (ForecastItem) items.get(position);
		titleView.setText(item.getTitle());
		// The weekday and date are joined with three spaces.
		dateView.setText((new StringBuilder()).append(item.getWeek())
				.append("   ").append(item.getDate()).toString());
		weatherView.setText(item.getWeather());
		ThemeHelper.setIconText(activity.activity, iconView,
				ThemeHelper.getColorResource(activity.weatherInfo.getDayIcon(position)));
		iconView.setTextColor(ThemeHelper.parseColor(item.getIconColor()));
		return view;
	}
}

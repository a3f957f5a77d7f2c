/*
 * Click handler for one city row. It saves the city through AppUtils and returns the city's name
 * and weather id as extras with result code 5. It then finishes the activity and applies the
 * closing animation.
 */
package com.drabetro.special;

import android.content.Intent;
import android.view.View;

import com.drabetro.model.City;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;

/**
 * 选中城市：保存并把城市名和天气编号返回给天气界面
 */
class SectionClickListener implements View.OnClickListener {

	final PinnedHeaderAdapter owner;
	private final City city;

	SectionClickListener(PinnedHeaderAdapter owner, City city) {
		this.owner = owner;
		this.city = city;
	}

	@Override
	public void onClick(View v) {
		AppUtils.saveCity(owner.activity, city);
		Intent intent = new Intent();
		intent.putExtra("cityName", city.getName());
		intent.putExtra("cityWeatherid", city.getWeatherId());
		// The calling screen must check for result code 5 and read the extras "cityName" and
		// "cityWeatherid".
		owner.activity.setResult(5, intent);
		owner.activity.finish();
		// Called after finish so that it sets the animation for this close.
		ActivityTransition.applyTransition(owner.activity, 1);
	}
}

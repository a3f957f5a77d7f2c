/*
 * When a row is clicked, stores that row's size and position in the adapter's shared setting,
 * saves it, refreshes the list and closes the settings activity.
 */
package com.drabetro.android;

import android.view.View;

import com.drabetro.util.AppUtils;

class FontSizeClickListener implements View.OnClickListener {

	final FontSizeAdapter adapter;

	private final int position;

	FontSizeClickListener(FontSizeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// For example, clicking position 2 stores size 16 and position 2.
		adapter.setting.setTextSize(adapter.textSizes[position]);
		adapter.setting.setTextSizePosition(position);
		AppUtils.saveSettingConfig(adapter.settingText.activity, adapter.setting);
		adapter.selectedMark.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();

		adapter.settingText.activity.finish();
	}

}

/*
 * Lists three font-size choices, each label drawn at its own text size, and marks the choice
 * stored in the setting config. FontSizeClickListener works through this adapter's setting,
 * textSizes and selectedMark fields to save a choice.
 */
package com.drabetro.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.model.FontSizeSetting;
import com.drabetro.util.AppUtils;

class FontSizeAdapter extends BaseAdapter {

	/**
	 * labels and textSizes are parallel arrays: index n pairs label n with size n, and the stored
	 * text-size position indexes both.
	 */
	String[] labels = { "小", "中", "大" };

	int[] textSizes = { 12, 14, 16 };

	/**
	 * Holds the mark of whichever row getView built last, not necessarily the selected row; the
	 * click listener reads it.
	 */
	ImageView selectedMark;

	FontSizeSetting setting;

	final DrabeTroSettingText settingText;

	FontSizeAdapter(DrabeTroSettingText settingText) {
		this.settingText = settingText;
	}

	public String getLabel(int position) {
		return labels[position];
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and the convertView passed in is not reused.
		convertView = LayoutInflater.from(settingText.activity).inflate(
				R.layout.label_item, null);
		TextView textView = (TextView) convertView.findViewById(R.id.label);
		selectedMark = (ImageView) convertView.findViewById(R.id.selected_mark);
		textView.setText(labels[position]);
		textView.setTextSize(textSizes[position]);

		// 必须每次都重新获取,保证是最新的
		setting = AppUtils.getSettingConfig(settingText.activity);
		// The setting reloaded here is also the object the click listener edits and saves.
		if (position == setting.getTextSizePosition())
			selectedMark.setVisibility(View.VISIBLE);
		else
			selectedMark.setVisibility(View.GONE);

		convertView.setOnClickListener(new FontSizeClickListener(this, position));

		return convertView;
	}

}

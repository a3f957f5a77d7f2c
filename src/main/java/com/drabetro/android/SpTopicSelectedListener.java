/*
 * When the gallery selection changes, shows the selected slide's title and moves the indicator dot
 * to it through setCurrentDot. When nothing is selected, the screen is left unchanged.
 */
package com.drabetro.android;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.SpecialItem;

class SpTopicSelectedListener implements AdapterView.OnItemSelectedListener {

	final DrabeTroSpTopic topic;

	SpTopicSelectedListener(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// position indexes topic.slides, the same list that SpTopicHandler builds the gallery
		// adapter from.
		SpecialItem contentItem = (SpecialItem) topic.slides.get(position);
		topic.titleView.setText(contentItem.getTitle());

		topic.setCurrentDot(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}

package com.drabetro.android;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.ContentItem2;

class SpTopicSelectedListener implements AdapterView.OnItemSelectedListener {

	final DrabeTroSpTopic topic;

	SpTopicSelectedListener(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		ContentItem2 contentItem = (ContentItem2) topic.slides.get(position);
		topic.titleView.setText(contentItem.getTitle());

		topic.setCurrentDot(position);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}

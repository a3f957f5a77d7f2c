/*
 * When a topic list row is tapped, opens DrabeTroSpTopicDetail with the row's "contentid". Before
 * starting the activity it recolors the row's text with content_item_grey_text.
 */
package com.drabetro.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.model.SpecialItem;
import com.drabetro.util.ActivityTransition;

class SpTopicItemClickListener implements AdapterView.OnItemClickListener {

	final DrabeTroSpTopic topic;

	SpTopicItemClickListener(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The activity's own intent is reused, so any extras it already carries are passed on to
		// the detail screen.
		Intent intent = topic.getIntent();
		intent.putExtra("contentid",
				((SpecialItem) topic.topicList.get(position - 1)).getContentId());
		intent.setClass(topic.activity, DrabeTroSpTopicDetail.class);
		ColorStateList cl = topic.activity.getBaseContext().getResources()
				.getColorStateList(R.color.content_item_grey_text);
		((TextView) view.findViewById(R.id.list_item_text)).setTextColor(cl);

		topic.activity.startActivity(intent);
		ActivityTransition.applyTransition(topic.activity, 0);
	}

}

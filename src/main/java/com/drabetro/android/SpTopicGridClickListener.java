/*
 * When a slide in the topic gallery is tapped, opens DrabeTroSpTopicDetail with the slide's
 * content id as the "contentid" extra and applies transition 0.
 */
package com.drabetro.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.SpecialItem;
import com.drabetro.util.ActivityTransition;

class SpTopicGridClickListener implements AdapterView.OnItemClickListener {

	final DrabeTroSpTopic topic;

	SpTopicGridClickListener(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes topic.slides directly, so slides must match the list GalleryAdapter2
		// was built from; SpTopicHandler code 1 rebuilds that adapter each time slides are
		// reloaded.
		intent.putExtra("contentid",
				((SpecialItem) topic.slides.get(position)).getContentId());
		intent.setClass(topic.activity, DrabeTroSpTopicDetail.class);
		topic.activity.startActivity(intent);
		ActivityTransition.applyTransition(topic.activity, 0);
	}

}

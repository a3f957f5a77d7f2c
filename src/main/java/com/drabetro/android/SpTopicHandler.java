/*
 * Applies results from SpTopicLoadTask and SpTopicRefreshListener to the DrabeTroSpTopic screen.
 * It rebuilds the slide gallery and its dot indicators, switches between the progress bar and the
 * retry view, and ends pull-to-refresh after network errors. Some cases hand off to others: code 4
 * posts code 8, which picks the list or the retry view depending on whether topicList has items.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.adapter.GalleryAdapter2;
import com.drabetro.model.SpecialItem;
import com.drabetro.util.AppUtils;

class SpTopicHandler extends Handler {

	final DrabeTroSpTopic topic;

	SpTopicHandler(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			topic.adapter.notifyDataSetChanged();
			break;
		case 1:

			// notify gallery data changed
			GalleryAdapter2 adapter = new GalleryAdapter2(topic.activity,
					topic.activity, topic.slides);
			// A new GalleryAdapter2 is built over topic.slides each time code 1 arrives, because
			// SpTopicLoadTask assigns a new slides list.
			topic.gallery.setAdapter(adapter);

			if (topic.slides.size() > 0) {
				topic.gallery.setVisibility(View.VISIBLE);
				topic.galleryContainer.setVisibility(View.VISIBLE);
			} else {
				topic.gallery.setVisibility(View.GONE);
				topic.galleryContainer.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();

			// Old dots are cleared first so there is exactly one dot per slide. The first dot uses
			// dot_f and the rest use dot_h; for example, three slides give f, h, h.
			topic.indicatorLayout.removeAllViews();

			// add indicator view
			int slideSize = topic.slides.size();

			for (int i = 0; i < slideSize; i++) {
				ImageView imageView = new ImageView(topic.activity);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.dot_f);
				} else {
					imageView.setBackgroundResource(R.drawable.dot_h);
				}
				topic.indicatorLayout.addView(imageView);
			}

			// The condition reduces to size == 1: a single slide hides the dots, and any other
			// count shows them.
			if (topic.slides.size() > 0 && topic.slides.size() == 1) {
				topic.indicatorLayout.setVisibility(View.GONE);
			} else {
				topic.indicatorLayout.setVisibility(View.VISIBLE);
			}

			// currentIndex must lie within the newly loaded slides list.
			SpecialItem contentItem2 = (SpecialItem) topic.slides
					.get(topic.currentIndex);
			topic.titleView.setText(contentItem2.getTitle());

			break;
		case 3:
			if (topic.slides.size() > 0) {
				topic.gallery.setVisibility(View.VISIBLE);
				topic.galleryContainer.setVisibility(View.VISIBLE);
			} else {
				topic.gallery.setVisibility(View.GONE);
				topic.galleryContainer.setVisibility(View.GONE);
			}
			break;
		case 2:
			// Code 2 ends both pull directions and updates the refresh time, so the list leaves
			// its refreshing state without new data.
			AppUtils.showToastText(topic.activity,
					topic.activity.getString(R.string.network_error_message));

			topic.refreshListView.onPullDownRefreshComplete();
			topic.refreshListView.onPullUpRefreshComplete();
			topic.updateRefreshTime();
			break;
		case 5:

			topic.progressBar.setVisibility(View.GONE);
			topic.refreshView.setVisibility(View.GONE);
			topic.adapter.notifyDataSetChanged();
			break;
		case 6:
			topic.progressBar.setVisibility(View.GONE);
			topic.refreshView.setVisibility(View.VISIBLE);
			break;
		case 4:
			AppUtils.showToastText(topic.activity,
					topic.activity.getString(R.string.network_error_message));
			AppUtils.sendHandlerMessage(topic.handler, 8);
			break;
		case 11:
			// Code 11 triggers the list's pull-down refresh from code instead of a gesture.
			topic.refreshListView.doPullRefreshing(true, 50L);
			break;
		case 8:
			// Code 8 always hides the progress bar; the retry view is shown only when topicList is
			// empty.
			if (topic.topicList.size() > 0) {
				topic.progressBar.setVisibility(View.GONE);
				topic.refreshView.setVisibility(View.GONE);
			} else {
				topic.progressBar.setVisibility(View.GONE);
				topic.refreshView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

}

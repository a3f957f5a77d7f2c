/*
 * Loads topic data off the main thread in one of two modes, chosen by topic.firstLoad. A full
 * refresh reloads the slides and the first page; otherwise the next page is loaded. Fetched pages
 * are held in fresh or more and merged into topic.topicList in onPostExecute. Slide results and
 * empty states are posted to topic.handler as codes 1, 3 and 8.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import java.util.List;

import com.drabetro.crash.ApiException;
import com.drabetro.database.DbAccess;
import com.drabetro.model.PageState;
import com.drabetro.model.SpecialItem;
import com.drabetro.util.AppUtils;

class SpTopicLoadTask extends AsyncTask<Void, Void, String[]> {

	final DrabeTroSpTopic topic;
	// 后台取到的一页，在主线程里放进列表，以免列表在后台被改
	private List<SpecialItem> more, fresh;

	SpTopicLoadTask(DrabeTroSpTopic topic) {
		this.topic = topic;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String[] doInBackground(Void... arg0) {
		List<SpecialItem> pullContents;
		// Next-page branch: a non-empty page is kept in more, and visible is read from the refresh
		// record -5. An empty page sets visible to false. An ApiException is only printed and
		// leaves visible unchanged.
		if (!topic.firstLoad) {
			try {
				// 上拉加载更多

				pullContents = topic.adapter.loadNextPage(null);

				if (!AppUtils.isEmpty(pullContents) && pullContents.size() > 0) {
					more = pullContents;
					PageState record = DbAccess.getRefreshInfo(topic.activity, -5);
					topic.visible = record.hasMoreNews();
				} else {
					topic.visible = false;
				}

			} catch (ApiException e1) {
				e1.printStackTrace();
			}
		} else {
			// 判断是否重新刷新图片导读
			try {
				// slides is replaced from the background thread. Code 1 then rebuilds the gallery,
				// while code 3 only toggles the gallery's visibility.
				topic.slides = DrabeTro.getApiClient().getSpecialSlides(topic.activity, "");
				if (topic.slides.size() > 0)
					AppUtils.sendHandlerMessage(topic.handler, 1);
				else
					AppUtils.sendHandlerMessage(topic.handler, 3);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Running in finally means the first page is loaded even when the slide request
				// fails.
				try {
					List<SpecialItem> specialContents = topic.loadSpecialInfo();
					List<SpecialItem> tempContents = topic.adapter
							.loadFirstPage(null);

					PageState record = DbAccess.getRefreshInfo(topic.activity, -5);

					if (!AppUtils.isEmpty(tempContents)
							&& tempContents.size() > 0) {
						// The first new item's publish time is compared with that of the first
						// item from loadSpecialInfo. If the two are equal, fresh stays null, so
						// the list and visible are left unchanged. If loadSpecialInfo returns
						// nothing, the new page is always accepted.
						if (specialContents.size() > 0) {
							SpecialItem conItem = (SpecialItem) tempContents
									.get(0);
							SpecialItem specialContentsItem = (SpecialItem) specialContents
									.get(0);
							if (!conItem.getPublishTime().equals(
									specialContentsItem.getPublishTime())) {
								fresh = tempContents;
								topic.visible = record.hasMoreNews();
								topic.adapter
										.setMode(2);
							}
						} else {
							fresh = tempContents;
							topic.visible = record.hasMoreNews();
							topic.adapter
									.setMode(2);
						}

					} else {
						// An empty first page, or an ApiException, posts code 8 so the handler
						// picks the list or the retry view.
						AppUtils.sendHandlerMessage(topic.handler, 8);
					}

				} catch (ApiException e1) {
					AppUtils.sendHandlerMessage(topic.handler, 8);
				}
			}

		}

		return null;
	}

	@Override
	protected void onPostExecute(String[] result) {
		// fresh replaces the whole list before more is appended; when both are null the adapter is
		// only notified.
		if (fresh != null) {
			topic.topicList.clear();
			topic.topicList.addAll(fresh);
		}
		if (more != null) {
			topic.topicList.addAll(more);
		}
		topic.adapter.notifyDataSetChanged();

		// After code 8 is posted, both pull directions are ended and visible sets whether the list
		// offers more pages.
		AppUtils.sendHandlerMessage(topic.handler, 8);

		topic.refreshListView.onPullDownRefreshComplete();
		topic.refreshListView.onPullUpRefreshComplete();
		topic.refreshListView.setHasMoreData(topic.visible);
		topic.updateRefreshTime();
		super.onPostExecute(result);
	}

}

/*
 * Loads a page of the actions list in the background and applies it on the main thread. The first
 * load fetches page one and replaces the list only when its first identifier differs from the
 * first identifier in the cache. Later loads append the next page. The background step only sets
 * fresh, more and isLoading. onPostExecute copies these into actionList, refreshes the adapter,
 * ends both pull states and posts message 3.
 */
package com.drabetro.android;

import android.os.AsyncTask;

import com.drabetro.database.DbAccess;
import com.drabetro.crash.ApiException;
import com.drabetro.model.ActionRecord;
import com.drabetro.model.PageState;
import com.drabetro.util.AppUtils;

import java.util.List;

class DataLoadTask extends AsyncTask<Void, Integer, String[]> {
	final DrabeTroActions actions;
	// 后台取到的一页，在主线程里放进列表，以免列表在后台被改
	private List<ActionRecord> more, fresh;

	DataLoadTask(DrabeTroActions actionsPage) {
		super();
		actions = actionsPage;
	}

	protected String[] loadData(Void... params) {
		if (!actions.isFirstLoad) {

			try {
				List<ActionRecord> loadMore = actions.adapter.loadNextPage(null);
				// A null or empty page means no more data, so pulling up is turned off.
				if (!AppUtils.isEmpty(loadMore) && loadMore.size() > 0) {
					more = loadMore;
					PageState record = DbAccess.getRefreshInfo(actions.activity, -1);
					// Whether more pages exist comes from the stored refresh info and later goes
					// to setHasMoreData.
					actions.isLoading = record.hasMoreNews();
				} else {
					// An ApiException in this branch leaves isLoading unchanged.
					actions.isLoading = false;
				}

			} catch (ApiException e) {
				e.printStackTrace();
			}


		} else {
			try {
				List<ActionRecord> temp = actions.loadCachedActions();
				List<ActionRecord> load = actions.adapter.loadFirstPage(null);
				PageState record = DbAccess.getRefreshInfo(actions.activity, -1);
				if (!AppUtils.isEmpty(load) && load.size() > 0) {

					if (temp.size() > 0) {// 如果缓存中有数据，则对比，否则直接添加
						ActionRecord ar0 = load.get(0);
						ActionRecord ar1 = temp.get(0);
						// If the first identifiers match, the cache is current and fresh stays
						// null, so the list is kept.
						if (!ar0.getIdentifier().equals(ar1.getIdentifier())) {
							fresh = load;
							actions.isLoading = record.hasMoreNews();
							actions.adapter.setMode(2);
						}
					} else {// 如果缓存中无数据时
						fresh = load;
						actions.isLoading = record.hasMoreNews();
						actions.adapter.setMode(2);
					}
				} else {

					// An empty first page or a failure posts message 3 from the background thread;
					// handleResult still runs afterwards.
					AppUtils.sendHandlerMessage(actions.handler,3);
				}

			} catch (ApiException e) {
				AppUtils.sendHandlerMessage(actions.handler, 3);
			}
		}
		return null;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(String[] result) {
		handleResult(result);
		super.onPostExecute(result);
	}

	protected void handleResult(String[] result) {
		// fresh replaces the list and more appends to it; with both null only the UI state is
		// refreshed.
		if (fresh != null) {
			actions.actionList.clear();
			actions.actionList.addAll(fresh);
		}
		if (more != null) {
			actions.actionList.addAll(more);
		}
		actions.adapter.notifyDataSetChanged();
		actions.pullListView.onPullDownRefreshComplete();
		actions.pullListView.onPullUpRefreshComplete();

		actions.pullListView.setHasMoreData(actions.isLoading);
		actions.updateRefreshTime();
		AppUtils.sendHandlerMessage(actions.handler,3);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

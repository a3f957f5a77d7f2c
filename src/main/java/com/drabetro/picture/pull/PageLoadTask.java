/*
 * Loads one page of picture sets off the UI thread. Back on the UI thread it either replaces the
 * adapter's items (refresh) or appends to them (load more). It then records the page number on the
 * activity and ends the list's refresh and load-more states.
 */
package com.drabetro.picture.pull;

import android.content.Context;
import android.os.AsyncTask;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

import java.util.List;

/**
 * 加载一页图集；refreshType 1为刷新（替换列表），2为加载更多（追加）
 */
class PageLoadTask extends AsyncTask<String, Integer, List> {

	final PullToRefreshSampleActivity	owner;
	Context								context;
	int									refreshType;
	/**
	 * Overwritten in doInBackground. It stays 1 only if that never runs.
	 */
	int									page	= 1;

	PageLoadTask(PullToRefreshSampleActivity owner, Context context, int refreshType) {
		this.owner = owner;
		this.context = context;
		this.refreshType = refreshType;
	}

	@Override
	protected List doInBackground(String... params) {
		// params[0] must be a page number string. Any other value throws NumberFormatException.
		page = Integer.parseInt(params[0]);
		try {
			return DrabeTro.getApiClient().getPictureList(owner, page, "");
		} catch (ApiException e) {
			e.printStackTrace();
			// An API failure becomes null, which onPostExecute treats as no data.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List result) {
		// Null, empty and zero-size results all count as no data.
		boolean hasData = !AppUtils.isEmpty(result) && result.size() > 0;
		if (hasData) {
			if (refreshType == 1) {
				// On refresh, the old items are cleared only when new data arrived, so a failed
				// refresh keeps the current list.
				owner.adapter.clearItems();
			}
			owner.adapter.addItems(result);
			owner.adapter.notifyDataSetChanged();
		}
		// 页码以实际加载的页为准，加载更多失败时回退
		owner.pageNumber = (refreshType == 1 || hasData) ? page : page - 1;
		owner.listView.stopRefresh();
		owner.listView.stopLoadMore();
	}
}

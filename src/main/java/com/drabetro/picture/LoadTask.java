/*
 * Fetches one page of picture groups in the background, then on the UI thread appends them to the
 * adapter and lays out new row views two items wide.
 */
package com.drabetro.picture;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载一页图集，每两项一行加入列表
 */
class LoadTask extends AsyncTask<String, Void, List> {

	final ContentActivity	activity;

	LoadTask(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		try {
			// params[0] is the page number as text; an API failure yields null, which
			// onPostExecute treats as nothing to add.
			return DrabeTro.getApiClient().getPictureList(activity, Integer.parseInt(params[0]), "");
		} catch (ApiException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List result) {
		// The progress bar shown by ClickListener is hidden even when nothing loaded.
		activity.progressBar.setVisibility(View.INVISIBLE);
		if (AppUtils.isEmpty(result) || result.size() == 0) {
			return;
		}
		if (activity.adapter == null) {
			activity.adapter = new ContentAdapter(activity, new ArrayList());
		}
		// Only items past the old size get views. Example: 5 existing items and 4 new give start 5
		// and count 9, so rows [5,6] and [7,8]; weight 1 splits each row into equal halves.
		int start = activity.adapter.items.size();
		activity.adapter.items.addAll(result);
		int count = activity.adapter.items.size();
		for (int i = start; i < count; i += 2) {
			LinearLayout rowLayout = new LinearLayout(activity);
			List row = new ArrayList();
			for (int j = i; j < i + 2 && j < count; j++) {
				View item = activity.adapter.getView(j, null, rowLayout);
				rowLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				row.add(item);
			}
			activity.infoList.addView(rowLayout);
			activity.infoList.getRows().add(row);
		}
		// Reports the new row count while keeping the current index.
		activity.onPageChanged(activity.currentIndex, activity.infoList.getRows().size(), true);
	}
}

/*
 * Finds the current row from the scroll offset and reports it to the activity as the current page.
 */
package com.drabetro.picture;

import android.view.View;

import java.util.List;

/**
 * 按滚动位置找出当前行，通知页变化
 */
class PageRunnable implements Runnable {

	final ContentActivity	activity;

	PageRunnable(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List rows = activity.infoList.getRows();
		int scrollY = activity.scrollView.getScrollY();
		int index = 0;
		for (int i = 0; i < rows.size(); i++) {
			View rowLayout = (View) ((View) ((List) rows.get(i)).get(0)).getParent();
			index = i;
			// Row bottoms are relative to infoList, so its top is added. If no row passes this
			// test, the last index is reported. With no rows, index 0 and a total of 0 are
			// reported.
			if (activity.infoList.getTop() + rowLayout.getBottom() > scrollY) {
				break;
			}
		}
		activity.onPageChanged(index, rows.size(), false);
	}
}

/*
 * Loads the next page of the picture list on each tap of the load-more control.
 */
package com.drabetro.picture;

import android.view.View;

/**
 * 点击“加载更多”，加载下一页
 */
class ClickListener implements View.OnClickListener {

	final ContentActivity	activity;
	private int				page	= 1;

	ClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// page starts at 1, so the first tap requests page 2; it advances before the load starts.
		page++;
		activity.progressBar.setVisibility(View.VISIBLE);
		new LoadTask(activity).execute(Integer.toString(page));
	}
}

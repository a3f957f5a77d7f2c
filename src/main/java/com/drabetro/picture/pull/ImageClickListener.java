/*
 * Opens the picture-set detail screen for the clicked position. The adapter's whole item list is
 * shared first, so the detail screen can look up that position in it.
 */
package com.drabetro.picture.pull;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroGroupPicsNewsDetail;
import com.drabetro.util.ActivityTransition;

/**
 * 点击图集，打开图集详情（contentid为图集在列表中的位置）
 */
class ImageClickListener implements View.OnClickListener {

	final PullToRefreshAdapter	owner;
	private final int			position;

	ImageClickListener(PullToRefreshAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 详情页按位置在共享列表中取图集，并可依次翻到下一组
		PullToRefreshSampleActivity.setSharedItems(owner.items);
		Intent intent = new Intent(owner.activity, DrabeTroGroupPicsNewsDetail.class);
		intent.putExtra("contentid", position);
		owner.activity.startActivity(intent);
		// Applies transition type 0 right after the new activity is started.
		ActivityTransition.applyTransition(owner.activity, 0);
	}
}

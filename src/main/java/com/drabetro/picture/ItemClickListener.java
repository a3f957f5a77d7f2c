/*
 * Opens the picture-group detail screen for the tapped item.
 */
package com.drabetro.picture;

import android.content.Intent;
import android.view.View;

import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.model.GroupPicInfo;

/**
 * 点击图片，打开该图集
 */
class ItemClickListener implements View.OnClickListener {

	final ContentAdapter		adapter;
	private final GroupPicInfo	item;

	ItemClickListener(ContentAdapter adapter, GroupPicInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The adapter's activity serves as the launching context, and the detail screen receives
		// the group's id under "contentid".
		Intent intent = new Intent(adapter.activity, DrabeTroGroupPicsDetail.class);
		intent.putExtra("contentid", item.getContentId());
		adapter.activity.startActivity(intent);
	}
}

package com.drabetro.android.newhome;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.ChannelInfo;

/**
 * 编辑频道：点击其他频道，加入我的频道
 */
class OtherItemClickListener implements AdapterView.OnItemClickListener {
	final DrabeTroHome home;

	OtherItemClickListener(DrabeTroHome home) {
		this.home = home;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The channel is removed first, so position refers to the grid as it was before the tap.
		ChannelInfo channel = home.unselectedAdapter.removeItem(position);
		// Both adapters are notified afterwards so each grid shows the move.
		home.selectedAdapter.addItem(channel);
		home.selectedAdapter.notifyDataSetChanged();
		home.unselectedAdapter.notifyDataSetChanged();
	}
}

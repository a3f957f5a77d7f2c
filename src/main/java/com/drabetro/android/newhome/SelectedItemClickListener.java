/*
 * Takes the tapped channel out of selectedAdapter and refreshes both grids.
 */
package com.drabetro.android.newhome;

import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.ChannelInfo;

/**
 * 编辑频道：点击我的频道，移到其他频道（头条不动）
 */
class SelectedItemClickListener implements AdapterView.OnItemClickListener {
	final DrabeTroHome home;

	SelectedItemClickListener(DrabeTroHome home) {
		this.home = home;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int size = home.selectedChannels.size();
		ChannelInfo channel = home.selectedAdapter.removeItem(position);
		// Comparing the size of selectedChannels before and after the call shows whether
		// removeItem actually removed the channel. Only then is the channel handed to
		// unselectedAdapter, so a refused removal adds nothing.
		if (home.selectedChannels.size() < size) {
			home.unselectedAdapter.addItem(channel);
		}
		home.selectedAdapter.notifyDataSetChanged();
		home.unselectedAdapter.notifyDataSetChanged();
	}
}

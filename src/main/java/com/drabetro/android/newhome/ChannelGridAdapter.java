/*
 * Shows the channel list as tab cells in a grid, with each cell bound to the channel name at its
 * position. A cell is marked selected when its position equals selectedIndex, and a click moves
 * home.contentPager to that position. setSelectedIndex stores the index and redraws every cell, so
 * the highlight follows the pager.
 */
package com.drabetro.android.newhome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.R;
import com.drabetro.model.ChannelInfo;

import java.util.List;

/**
 * 频道标签栏，选中的频道高亮，点击切换页面
 */
class ChannelGridAdapter extends BaseAdapter {
	final DrabeTroHome home;
	final List channels;
	/**
	 * Starts at 0, so the first cell is highlighted until setSelectedIndex is called.
	 */
	int selectedIndex;

	ChannelGridAdapter(DrabeTroHome home, List channels) {
		this.home = home;
		this.channels = channels;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public int getCount() {
		return channels.size();
	}

	public Object getItem(int position) {
		return channels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(home).inflate(R.layout.item_tab, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tab_title);
		title.setText(((ChannelInfo) channels.get(position)).getName());
		title.setSelected(position == selectedIndex);
		// The listener is replaced on every bind because a recycled view would otherwise keep the
		// position of its old cell.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				home.contentPager.setCurrentItem(position);
			}
		});
		return convertView;
	}
}

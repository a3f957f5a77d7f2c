/*
 * Contract that PinnedHeaderListView relies on: a state for each position (one of the three
 * constants below), and a call that fills the header for a position with an alpha from 0 to 255.
 */
package com.drabetro.special;

import android.view.View;

/**
 * 带固定头部的分组列表适配器
 */
public interface WrappedSectionAdapter {

	/** 固定头部不可见 */
	int PINNED_HEADER_GONE = 0;
	/** 固定头部可见 */
	int PINNED_HEADER_VISIBLE = 1;
	/** 固定头部被下一组推上去 */
	int PINNED_HEADER_PUSHED_UP = 2;

	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position, int alpha);
}

/*
 * Callback that reports which row (page) is current.
 */
package com.drabetro.picture;

/**
 * 当前行（页）变化的回调
 */
public interface PageChangeListener {

	void onPageChanged(int index, int total, boolean reload);
}

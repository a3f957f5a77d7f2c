/*
 * Callback for a click on one item of a PLA_AdapterView.
 */
package com.drabetro.picture.inner;

import android.view.View;

/**
 * PLA_AdapterView的列表项点击回调
 */
public interface OnItemClickListener {

	void onItemClick(PLA_AdapterView parent, View view, int position, long id);
}

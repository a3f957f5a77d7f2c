/*
 * A vertical LinearLayout that also records, for each row view added, the list of item views
 * inside it; LoadTask adds to both together, so rows.size() matches the number of row views.
 */
package com.drabetro.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行排列图片项的布局；rows中每一行是该行各项视图的列表
 */
public class InfosListLayout extends LinearLayout {

	List				rows	= new ArrayList();
	ScrollView			scrollView;
	PageChangeListener	event;

	public InfosListLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public InfosListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public List getRows() {
		return rows;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setEvent(PageChangeListener event) {
		this.event = event;
	}
}

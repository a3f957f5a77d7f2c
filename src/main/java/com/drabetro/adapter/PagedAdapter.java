/*
 * Base for list adapters with a refresh loader and a load-more loader; both return a new empty
 * list unless a subclass overrides them, and setMode only stores mode.
 */
package com.drabetro.adapter;

import android.widget.BaseAdapter;

import com.drabetro.model.PageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的Adapter：第一页（刷新）和下一页（加载更多）
 */
public abstract class PagedAdapter extends BaseAdapter {
	int mode;

	public List loadFirstPage(PageRequest request) {
		return new ArrayList();
	}

	public List loadNextPage(PageRequest request) {
		return new ArrayList();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}

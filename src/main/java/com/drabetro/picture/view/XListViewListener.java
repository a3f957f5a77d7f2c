/*
 * Receives refresh and load-more requests from XListView. The caller ends each request with
 * stopRefresh or stopLoadMore.
 */
package com.drabetro.picture.view;

/**
 * XListView的下拉刷新、上拉加载更多回调
 */
public interface XListViewListener {

	void onRefresh();

	void onLoadMore();
}

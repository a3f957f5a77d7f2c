/*
 * Supplies a ListView as the refreshable view, decides when it is at its top or bottom, and keeps
 * a footer in the list that mirrors the loading state. Besides pull-up, scroll events start a load
 * once the list's end is reached, and a remembered item count keeps one scroll position from
 * starting the same load twice.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 下拉刷新、滚动到底部自动加载更多的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private FooterLoadingLayout mFooterLayout;
    private boolean mFooterAdded = false;
    /** 上次触发加载时列表的条数，条数不变就不再重复触发 */
    private int mLastLoadCount = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        // Built inside the base constructor, which is why this field has no initializer: one would
        // replace the footer after createRefreshableView returns.
        mFooterLayout = new FooterLoadingLayout(context);
        return listView;
    }

    public FooterLoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    @Override
    protected void onPullLoadStateChanged() {
        boolean showFooter = mScrollLoadEnabled || mPullLoadEnabled;
        if (showFooter && !mFooterAdded) {
            mRefreshableView.addFooterView(mFooterLayout, null, false);
            mFooterAdded = true;
        } else if (!showFooter && mFooterAdded) {
            mRefreshableView.removeFooterView(mFooterLayout);
            mFooterAdded = false;
        }
        // A running load wins over no-more-data, which wins over the plain load-more look.
        if (mPullLoading) {
            mFooterLayout.setState(FooterLoadingLayout.STATE_REFRESHING);
        } else if (!mHasMoreData) {
            mFooterLayout.setState(FooterLoadingLayout.STATE_NO_MORE_DATA);
        } else {
            mFooterLayout.setState(FooterLoadingLayout.STATE_RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = mRefreshableView.getChildAt(0);
        // Ready only when row 0 is shown and its top has not moved above the list's top padding.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= mRefreshableView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastPosition = adapter.getCount() - 1;
        if (mRefreshableView.getLastVisiblePosition() < lastPosition) {
            return false;
        }
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return last == null || last.getBottom() <= mRefreshableView.getHeight();
    }

    @Override
    void startRefreshing() {
        // Forgetting the count lets the first scroll after a refresh start a load even if the item
        // count is unchanged.
        mLastLoadCount = -1;
        super.startRefreshing();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 用户重新滑动时允许再次触发加载
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            mLastLoadCount = -1;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 列表已被滚动过、最后一条(底部布局)已露出时加载更多
        if (mScrollLoadEnabled && mHasMoreData && firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount != mLastLoadCount && !mPullLoading && !isPullRefreshing()) {
            mLastLoadCount = totalItemCount;
            startLoading();
        }
    }
}

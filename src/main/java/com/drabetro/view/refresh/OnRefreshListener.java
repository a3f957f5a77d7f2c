package com.drabetro.view.refresh;

/**
 * 下拉刷新、上拉加载的回调
 */
public interface OnRefreshListener {

    /**
     * 下拉松手后开始刷新
     */
    void onPullDownToRefresh(PullToRefreshBase refreshView);

    /**
     * 上拉或滚动到底部时开始加载更多
     */
    void onPullUpToRefresh(PullToRefreshBase refreshView);
}

/*
 * Starts a channel load for both pull gestures of the news list when a network is available, and
 * otherwise posts message 8 to the fragment's handler instead of loading.
 */
package com.drabetro.view.drag;

import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.OnRefreshListener;
import com.drabetro.view.refresh.PullToRefreshBase;

/**
 * 频道新闻列表的下拉刷新和上拉加载
 */
class ListRefreshListener implements OnRefreshListener {
    final HomeFragment fragment;

    ListRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (AppUtils.isNetworkAvailable(fragment.activity)) {
            // 刷新幻灯片和第一页
            fragment.autoRefresh = true;
            new ChannelLoadTask(fragment).execute();
        } else {
            AppUtils.sendHandlerMessage(fragment.handler, 8);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (AppUtils.isNetworkAvailable(fragment.activity)) {
            // 加载下一页
            fragment.autoRefresh = false;
            new ChannelLoadTask(fragment).execute();
        } else {
            AppUtils.sendHandlerMessage(fragment.handler, 8);
        }
    }
}

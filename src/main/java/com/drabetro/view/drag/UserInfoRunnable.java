/*
 * When run, posts message 3 to the user fragment's handler; the work itself happens on whatever
 * thread that handler serves.
 */
package com.drabetro.view.drag;

import com.drabetro.util.AppUtils;

/**
 * 重新读取登录用户信息并刷新个人中心头部
 */
class UserInfoRunnable implements Runnable {
    final UserFragment fragment;

    UserInfoRunnable(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.sendHandlerMessage(fragment.handler, 3);
    }
}

/*
 * Background thread that fetches the app list for the user fragment, replaces the contents of the
 * fragment's appList with it and posts message 8 to the fragment's handler. If the list is null or
 * an ApiException is thrown, it posts message 5 instead.
 */
package com.drabetro.view.drag;

import com.drabetro.android.DrabeTro;
import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;

/**
 * 从服务器获取应用广场的应用列表，再刷新天气并显示
 */
class AppsRefreshThread extends Thread {
    final UserFragment fragment;

    AppsRefreshThread(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            ArrayList apps = DrabeTro.getApiClient().getAppList(fragment.activity);
            if (apps != null) {
                // Refills the same list object rather than replacing the field.
                fragment.appList.clear();
                fragment.appList.addAll(apps);
                AppUtils.sendHandlerMessage(fragment.handler, 8);
                // Returning here means the fallback message is sent only when no list was loaded.
                return;
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
        // 取不到时只显示固定的应用
        AppUtils.sendHandlerMessage(fragment.handler, 5);
    }
}

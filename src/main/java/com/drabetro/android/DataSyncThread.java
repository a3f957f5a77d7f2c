/*
 * Runs after the splash delay. It fetches the server's splash configuration, compares it with the
 * saved copy, reconciles the local channel table with the server's channel list and routes to the
 * next screen. run sets shared flags on the activity (serverReachable, the static firstRun,
 * showGuide, updateChecked) before calling syncLocalData, which reads serverReachable; the same
 * flags pick the handler message sent at the end. Any exception along the way falls back to
 * starting the main activity.
 */
package com.drabetro.android;

import com.drabetro.database.ColumnDao;
import com.drabetro.model.AppConfig;
import com.drabetro.model.ChannelInfo;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class DataSyncThread extends Thread {
    final SplashActivity activity;

    DataSyncThread(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    public void syncLocalData() {

        List serverChannels = DrabeTro.getApiClient().getCategoryList();
        activity.dataSource = new ColumnDao(activity.activity);
        List localChannels = activity.dataSource
                .queryAll("localsort asc");
        int localCount = localChannels.size();
        int serverCount = serverChannels.size();
        // With an empty local table the server list is stored as it is and no merge happens.
        if (localCount < 1) {
            activity.dataSource.insertAll(serverChannels);
            activity.dataSource.close();
            return;
        }
        activity.dataSource.close();
        // While serverReachable is still true the local table is kept unchanged; run clears it
        // when the saved and server column versions differ.
        if (activity.serverReachable)
            return;
        // 合并本地栏目与服务器栏目
        List localIds = new ArrayList();
        List serverIds = new ArrayList();
        List newIds = new ArrayList();
        List commonIds = new ArrayList();
        for (int i = 0; i < localCount; i++)
            localIds.add(Integer.valueOf(((ChannelInfo) localChannels.get(i)).getId()));

        for (int i = 0; i < serverCount; i++)
            serverIds.add(Integer.valueOf(((ChannelInfo) serverChannels.get(i)).getId()));

        int serverIdCount = serverIds.size();
        for (int i = 0; i < serverIdCount; i++)
            if (!localIds.contains(serverIds.get(i)))
                newIds.add((Integer) serverIds.get(i));

        int localIdCount = localIds.size();
        // commonIds keeps local order, so matching channels keep their stored arrangement; local
        // ids missing from the server are left out of the result.
        for (int i = 0; i < localIdCount; i++)
            if (serverIds.contains(localIds.get(i)))
                commonIds.add((Integer) localIds.get(i));


        List mergedChannels = new ArrayList();
        int commonCount = commonIds.size();
        for (int i = 0; i < commonCount; i++) {
            int id = ((Integer) commonIds.get(i)).intValue();
            for (int j = 0; j < localCount; j++) {
                if (id == ((ChannelInfo) localChannels.get(j)).getId()) {
                    if (serverIds.contains(Integer.valueOf(id))) {
                        for (int k = 0; k < serverCount; k++)
                            if (id == ((ChannelInfo) serverChannels.get(k)).getId()) {
                                // The local record is kept for its other fields, and only name and
                                // url are taken from the server copy.
                                ChannelInfo channelinfo = (ChannelInfo) localChannels.get(j);
                                channelinfo.setName(((ChannelInfo) serverChannels.get(k)).getName());
                                channelinfo.setUrl(((ChannelInfo) serverChannels.get(k)).getUrl());
                                mergedChannels.add(channelinfo);
                            }

                    } else {
                        mergedChannels.add((ChannelInfo) localChannels.get(j));
                    }
                }
            }

        }

        // Channels new on the server are appended after the common ones, in server order. Example:
        // local 3,1,5 and server 1,2,3 give common 3,1 and new 2, so the result is 3,1,2 with 5
        // removed.
        int newCount = newIds.size();
        for (int i = 0; i < newCount; i++) {
            int id = ((Integer) newIds.get(i)).intValue();
            for (int j = 0; j < serverCount; j++)
                if (id == ((ChannelInfo) serverChannels.get(j)).getId())
                    mergedChannels.add((ChannelInfo) serverChannels.get(j));

        }

        // An empty merge result leaves the table untouched; otherwise rows are replaced only if
        // deleteAll reports success.
        if (mergedChannels.size() > 0) {
            activity.dataSource = new ColumnDao(activity.getApplicationContext());
            if (activity.dataSource.deleteAll()) {
                activity.dataSource.insertAll(mergedChannels);
            }
            activity.dataSource.close();
        }
    }

    public void run() {
        try {
            activity.updateInfo = DrabeTro.getApiClient().getSplashScreen(activity.metrics.widthPixels, activity.metrics.heightPixels);
            if (!AppUtils.isEmpty(activity.updateInfo)) {

                AppConfig savedConfig = AppUtils.getSplashData(activity.activity);
                // The comparisons run only when a saved configuration with a non-blank version
                // exists, so a first launch changes no flags.
                if (!AppUtils.isBlank(savedConfig.getVersion())) {
                    if (savedConfig.getColumnVersion() != activity.updateInfo.getColumnVersion()) {
                        activity.serverReachable = false;
                    }
                    if (savedConfig.getGuideVersion() != activity.updateInfo.getGuideVersion()) {
                        SplashActivity.firstRun = false;
                    }
                    if (AppUtils.isVersionNewer(AppUtils.getAppVersionName(activity.activity), activity.updateInfo.getVersion())) {
                        activity.showGuide = false;
                    }
                    if (AppUtils.isVersionNewer(AppUtils.getAppVersionName(activity.activity), activity.updateInfo.getForceUpdateVersion())) {
                        activity.updateChecked = true;
                    }
                    if (savedConfig.getWeatherCity() != activity.updateInfo.getWeatherCity()) {
                        AppUtils.saveWeatherCityChanged(activity.activity, true);
                    }
                }
                // The new configuration is saved after the comparisons, so the next launch
                // compares against this one.
                AppUtils.saveSplashData(activity.activity, activity.updateInfo);
            }
            syncLocalData();
            AppUtils.startSplashTask(activity.updateInfo, activity.activity);
            // updateChecked wins over showGuide: message 6 first, then message 1 when showGuide
            // was cleared, else straight to the main activity.
            if (activity.updateChecked) {
                AppUtils.sendHandlerMessage(activity.handler, 6);
            } else if (!activity.showGuide) {
                AppUtils.sendHandlerMessage(activity.handler, 1);
            } else {
                activity.startMainActivity();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            activity.startMainActivity();
        }
    }
}

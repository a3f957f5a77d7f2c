package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

public class LivesDetailLoader extends Thread {
    final DrabeTroLivesDetail detail;
    int liveIndex;

    public LivesDetailLoader(DrabeTroLivesDetail detail, int live) {
        this.detail = detail;
        this.liveIndex = live;
    }

    @Override
    public void run() {
        try {
            detail.videoInfo = DrabeTro.getApi().getLive(
                    detail.contentId);
            AppUtils.sendHandlerMessage(detail.handler, 1);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}

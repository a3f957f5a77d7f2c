package com.drabetro.android;

import com.drabetro.crash.ApiException;
import com.drabetro.util.AppUtils;

public class VideoDetailThread extends Thread {

    final DrabeTroVideosDetail detail;

    int videoId;

    public VideoDetailThread(DrabeTroVideosDetail detail, int videoId) {
        this.detail = detail;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        try {
            detail.videoDetail = DrabeTro.getInstance().getVideo(
                    detail.videoId);
            AppUtils.sendHandlerMessage(detail.handler, 1);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}

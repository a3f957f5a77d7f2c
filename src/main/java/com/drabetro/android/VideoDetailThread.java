/*
 * Worker thread that loads the video detail for the screen's videoId into the shared videoDetail
 * field, then posts 1 or 2 to VideoDetailHandler.
 */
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
            detail.videoDetail = DrabeTro.getApiClient().getVideo(
                    detail.videoId);
            // 服务器没有这个视频时 getVideo 返回 null：报内容不存在，不去显示
            if (!AppUtils.isEmpty(detail.videoDetail))
                AppUtils.sendHandlerMessage(detail.handler, 1);
            else
                AppUtils.sendHandlerMessage(detail.handler, 2);
        } catch (ApiException e) {
            // An ApiException is only printed and posts no code, so the screen is left as it was.
            e.printStackTrace();
        }
    }
}

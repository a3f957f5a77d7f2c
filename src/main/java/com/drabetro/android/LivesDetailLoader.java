/*
 * Background thread that fetches one live item by the detail screen's contentId and reports the
 * result to its handler.
 */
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
            // videoInfo is assigned before the message is posted, so the handler's case 1 reads
            // the fetched item.
            detail.videoInfo = DrabeTro.getApiClient().getLive(
                    detail.contentId);
            // 服务器没有这个直播时 getLive 返回 null：报内容已失效，不去显示
            if (!AppUtils.isEmpty(detail.videoInfo))
                AppUtils.sendHandlerMessage(detail.handler, 1);
            else
                AppUtils.sendHandlerMessage(detail.handler, 2);
        } catch (ApiException e) {
            // On ApiException nothing is posted, so the screen stays as it was.
            e.printStackTrace();
        }
    }
}

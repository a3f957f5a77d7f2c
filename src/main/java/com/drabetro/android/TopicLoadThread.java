/*
 * Worker thread that fetches the topic detail for contentId into the shared detail field. It then
 * posts 1 to TopicDetailHandler when the detail has groups, 2 when the detail or its group list is
 * empty, and 4 on any exception.
 */
package com.drabetro.android;

import com.drabetro.model.TopicGroup;
import com.drabetro.util.AppUtils;

import java.util.List;

public class TopicLoadThread extends Thread {

    final DrabeTroSpTopicDetail topicDetail;

    /**
     * Passed in by the caller rather than read from the screen, so the id is fixed when the thread
     * is built.
     */
    int contentId;

    public TopicLoadThread(DrabeTroSpTopicDetail detail, int id) {
        topicDetail = detail;
        this.contentId = id;
    }

    @Override
    public void run() {
        try {
            topicDetail.detail = DrabeTro.getApiClient().getSpecial(contentId);

            if (AppUtils.isEmpty(topicDetail.detail)) {
                AppUtils.sendHandlerMessage(topicDetail.handler, 2);
            } else {
                List<TopicGroup> list = topicDetail.detail.getGroupList();

                // result may be empty
                if (AppUtils.isEmpty(list) || list.size() <= 0) {
                    AppUtils.sendHandlerMessage(topicDetail.handler, 2);
                } else {
                    AppUtils.sendHandlerMessage(topicDetail.handler, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.sendHandlerMessage(topicDetail.handler, 4);
        }
    }
}

/*
 * Decides where the topic detail comes from and reports the result to TopicDetailHandler. It first
 * takes contentid from the intent into currentGroup and records that item as read. It then parses
 * a cached JSON file when the offlilne extra is set, or starts TopicLoadThread when the network is
 * available. The handler gets code 1 for a detail with groups, 2 for no data and 4 for no network.
 */
package com.drabetro.android;

import com.drabetro.database.NewsDealInfoDao;
import com.drabetro.database.OfflineInfoDao;
import com.drabetro.crash.DataException;
import com.drabetro.model.CachedPicDetail;
import com.drabetro.model.ContentItem;
import com.drabetro.model.SpecialDetail;
import com.drabetro.model.TopicGroup;
import com.drabetro.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TopicLoadRunnable implements Runnable {

    final DrabeTroSpTopicDetail topicDetail;

    TopicLoadRunnable(DrabeTroSpTopicDetail detail) {
        topicDetail = detail;
    }

    @Override
    public void run() {
        // A missing or zero contentid extra keeps whatever value currentGroup already held.
        if (topicDetail.getIntent().getIntExtra("contentid", 0) != 0) {
            topicDetail.currentGroup = topicDetail.getIntent().getIntExtra("contentid", 0);
        }

        // The read record is saved only the first time for a content id, and the DAO is closed
        // either way. A zero id posts 2, but the method still carries on.
        if (topicDetail.currentGroup != 0) {
            ContentItem mediaItem = new ContentItem();
            mediaItem.setContentId(topicDetail.currentGroup);
            mediaItem.setDealSuccess(0);
            mediaItem.setIsRead(1);

            NewsDealInfoDao dao = new NewsDealInfoDao(topicDetail.activity);

            if(!dao.exists(topicDetail.currentGroup)) {
                dao.save(mediaItem);
            }

            dao.close();
        } else {
            AppUtils.sendHandlerMessage(topicDetail.handler, 2);
        }

        // Only a true extra changes loading, so a false or missing extra leaves its previous
        // value.
        if (topicDetail.getIntent().getBooleanExtra("offlilne", false)) {
            topicDetail.loading = topicDetail.getIntent().getBooleanExtra("offlilne", false);
        }

        if (topicDetail.loading) {
            OfflineInfoDao dao = new OfflineInfoDao(topicDetail.activity);
            // Looks up the cached record for currentGroup; its content file path locates the
            // stored JSON.
            CachedPicDetail picDetail = dao.getByContentId(topicDetail.currentGroup);
            dao.close();

            //load data from sdcard
            String jsonString;
            JSONObject jsonObject;
            try {
                jsonString = AppUtils.readFileToString(picDetail.getContentFilePath());
                jsonObject = new JSONObject(jsonString);
                // The file must hold a state flag and a data object. When state is false, no code
                // is posted.
                boolean state = false;
                state = Boolean.valueOf((jsonObject.getBoolean("state")));
                if (state) {
                    topicDetail.detail = new SpecialDetail(jsonObject.getJSONObject("data"), picDetail);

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
                }
            } catch (JSONException e1) {
                // Parse and data errors are only printed, so no code is posted for this load.
                e1.printStackTrace();
            } catch (DataException e) {
                e.printStackTrace();
            }
        } else {
            if (AppUtils.isNetworkAvailable(topicDetail.activity)) {
                // load the data from drabetro
                TopicLoadThread thread = new TopicLoadThread(topicDetail, topicDetail.currentGroup);
                thread.start();
            } else {
                AppUtils.sendHandlerMessage(topicDetail.handler, 4);
            }
        }
    }
}

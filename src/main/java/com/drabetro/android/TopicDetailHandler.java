/*
 * Drives the topic detail screen in two steps. Code 1 fills the header and appends group names and
 * child names from the loaded detail into the shared groupList and childList. It then posts 0, or
 * posts 2 when either list is empty. Code 0 builds a ChannelExpandableAdapter over those lists,
 * expands every group and keeps them open. Codes 2 and 4 only show a toast.
 */
package com.drabetro.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drabetro.adapter.ChannelExpandableAdapter;
import com.drabetro.model.TopicGroup;
import com.drabetro.util.AppUtils;

import java.util.List;

class TopicDetailHandler extends Handler {

    final DrabeTroSpTopicDetail topicDetail;

    TopicDetailHandler(DrabeTroSpTopicDetail detail) {
        topicDetail = detail;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // A new adapter is created on each code 0, over the same list objects that code 1
                // appended to.
                topicDetail.expandableAdapter
                        = new ChannelExpandableAdapter(
                        topicDetail.activity, topicDetail.groupList, topicDetail.childList);
                topicDetail.expandableListView.setAdapter(topicDetail.expandableAdapter);

                int groupCount = topicDetail.groupList.size();

                if (groupCount > 0) {
                    // Every group index from 0 to groupCount - 1 is expanded up front.
                    for (int i = 0; i < groupCount; i++) {
                        topicDetail.expandableListView.expandGroup(i);
                    }
                }

                // consume group clicks so the groups stay expanded
                topicDetail.expandableListView.setOnGroupClickListener(new TopicGroupClickListener(this));

                topicDetail.expandableAdapter.notifyDataSetChanged();

                break;
            case 1:
                if (!AppUtils.isBlank(topicDetail.detail.getTitle())) {
                    topicDetail.titleView.setText(topicDetail.detail.getTitle());
                }

                if (AppUtils.isBlank(topicDetail.detail.getImageUrl())) {
                    topicDetail.headerImage.setVisibility(View.GONE);
                } else {
                    topicDetail.headerImage.setVisibility(View.VISIBLE);
                    AppUtils.displayNetworkImage(AppUtils.getImageLoader(), topicDetail.detail.getImageUrl(),
                            topicDetail.headerImage, AppUtils.buildImageOptions(R.drawable.border_list_nor_hei));
                }

                // getGroupList is used without an emptiness check because both loaders post 1 only
                // after seeing a non-empty group list.
                List<TopicGroup> list = topicDetail.detail.getGroupList();
                int size2 = list.size();
                // Entries are appended rather than replacing earlier ones. groupList and childList
                // stay index-aligned, because group i's name and its children come from the same
                // TopicGroup.
                for (int i = 0; i < size2; i++) {
                    topicDetail.groupList.add(list.get(i).getName());
                    topicDetail.childList.add(list.get(i).getChildName());
                }

                if (topicDetail.groupList.size() > 0 && topicDetail.childList.size() > 0) {
                    AppUtils.sendHandlerMessage(topicDetail.handler, 0);
                } else {
                    // no groups or no children
                    AppUtils.sendHandlerMessage(topicDetail.handler, 2);
                }
                break;
            case 4: // network error
                AppUtils.showToastText(topicDetail.activity,
                        topicDetail.activity.getString(R.string.error_http));
                break;
            case 2: // no data
                AppUtils.showToastText(topicDetail.activity,
                        topicDetail.activity.getString(R.string.error_topic));

                break;
            default:
                break;

        }
    }
}

/*
 * Group-click listener that disables the clicked group row and returns true. Returning true tells
 * ExpandableListView the click was handled, so the group is not toggled.
 */
package com.drabetro.android;

import android.view.View;
import android.widget.ExpandableListView;

class TopicGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TopicDetailHandler handler;

    TopicGroupClickListener(TopicDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        v.setEnabled(false);
        return true;
    }
}

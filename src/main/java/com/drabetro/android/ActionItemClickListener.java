/*
 * Opens the detail screen for a tapped list row by passing that row's content id through an
 * intent.
 */
package com.drabetro.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.model.ActionRecord;
import com.drabetro.util.ActivityTransition;

class ActionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DrabeTroActions actions;

    ActionItemClickListener(DrabeTroActions actions) {
        this.actions = actions;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {

        // The activity's own launch intent is reused and retargeted, so any extras it already
        // carries travel along with contentid.
        Intent intent = actions.activity.getIntent();
        intent.putExtra("contentid", ((ActionRecord) actions.actionList.get(i)).getContentId());
        intent.setClass(actions.activity, DrabeTroActionDetail.class);
        actions.activity.startActivity(intent);
        ActivityTransition.applyTransition(actions.activity, 0);
    }
}

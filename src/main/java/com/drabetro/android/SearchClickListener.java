/*
 * When the search button is clicked, it clears focus, takes the input text as the keyword and
 * starts the list's pull refresh.
 */
package com.drabetro.android;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final DrabeTroSearchNews activity;

    SearchClickListener(DrabeTroSearchNews news) {
        this.activity = news;
    }
    @Override
    public void onClick(View v) {
        activity.searchInput.clearFocus();
        activity.keyword = activity.searchInput.getText().toString();
        activity.refreshList.doPullRefreshing(true, 50L);
    }

}

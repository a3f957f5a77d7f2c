/*
 * Turns Enter and search key events on the search view into a search that uses the current input
 * as the keyword.
 */
package com.drabetro.android;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

    final DrabeTroSearchNews activity;

    SearchKeyListener(DrabeTroSearchNews news) {
        this.activity = news;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter or search key; the tag makes only every other event start a search
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Both branches consume the event by returning true, while any other key returns false
            // so default handling goes on.
            if (v.getTag() == null) {
                v.setTag(Integer.valueOf(1));
                activity.searchInput.clearFocus();
                activity.keyword = activity.searchInput.getText().toString();
                activity.refreshList.doPullRefreshing(true, 50L);
            } else {
                v.setTag(null);
            }
            return true;

        } 
        return false;
    }
}

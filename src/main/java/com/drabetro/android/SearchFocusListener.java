/*
 * Shows the soft keyboard when the view gains focus and hides it from the view's window when focus
 * is lost, using the search screen's input method manager.
 */
package com.drabetro.android;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final DrabeTroSearchNews activity;

    SearchFocusListener(DrabeTroSearchNews news) {
        this.activity = news;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.inputMethodManager.showSoftInput(v, 0);
        else
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}

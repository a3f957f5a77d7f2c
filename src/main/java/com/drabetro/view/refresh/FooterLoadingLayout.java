/*
 * Builds the list footer in code as a centered row of a small spinner and a hint text, and
 * switches both between three looks through setState: spinner with a loading hint, no spinner with
 * a no-more-data hint, or no spinner with a load-more hint.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.R;

/**
 * 列表底部的加载更多布局
 */
public class FooterLoadingLayout extends LinearLayout {

    static final int STATE_RESET = 0;
    static final int STATE_REFRESHING = 1;
    static final int STATE_NO_MORE_DATA = 2;

    private ProgressBar mProgressBar;
    private TextView mHintView;
    private int state = STATE_RESET;

    public FooterLoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Twelve density-independent pixels in device pixels, e.g. 24 px at density 2.0; used
        // above and below the row, and halved as the gap left of the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setPadding(padding / 2, 0, 0, 0);
        addView(mHintView);
        setState(STATE_RESET);
    }

    public TextView getmHintView() {
        return mHintView;
    }

    int getState() {
        return state;
    }

    /**
     * Any value other than the refreshing or no-more-data constants shows the reset look, but is
     * still stored as given and returned by getState.
     */
    void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_REFRESHING:
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
                break;
            case STATE_NO_MORE_DATA:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText(R.string.pull_to_refresh_no_more_data);
                break;
            default:
                mProgressBar.setVisibility(View.GONE);
                mHintView.setText(R.string.load_more);
                break;
        }
    }
}

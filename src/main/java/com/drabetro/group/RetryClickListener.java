/*
 * Hides the retry image, shows the progress bar and calls loadData again, which is offered after a
 * first load fails.
 */
package com.drabetro.group;

import android.view.View;

/**
 * 点击重试，重新加载
 */
class RetryClickListener implements View.OnClickListener
{
  final WaterPullActivity activity;

  RetryClickListener(WaterPullActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    activity.retryImage.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.loadData();
  }
}

/*
 * Reacts to GroupPicLoader's results on the activity's thread, hiding the loading indicators and
 * clearing requesting for both messages.
 */
package com.drabetro.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 2 图集已加载：首次建立各列，之后显示下一页；3 加载失败
 */
class PullHandler extends Handler
{
  final WaterPullActivity activity;

  PullHandler(WaterPullActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 2:
      activity.stopProgressDialog();
      activity.retryImage.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.GONE);
      activity.scrollView.setVisibility(View.VISIBLE);
      activity.requesting = false;
      // A null columns field marks the first successful load, so the scroll listener is attached
      // and the columns are built; later successes advance pageNumber and lay out that page.
      if (activity.columns == null)
      {
        activity.scrollView.setOnScrollListener(activity.scrollListener);
        activity.initColumns();
      }
      else
      {
        activity.pageNumber++;
        activity.loadPage(activity.pageNumber, activity.pageSize);
      }
      break;
    case 3:
      activity.stopProgressDialog();
      activity.progressBar.setVisibility(View.GONE);
      activity.requesting = false;
      // The retry image replaces the list only when nothing has loaded yet, so a failed later page
      // keeps the items already shown.
      if (activity.items.size() == 0)
      {
        activity.retryImage.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.GONE);
      }
      break;
    }
  }
}

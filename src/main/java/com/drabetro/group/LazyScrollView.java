/*
 * Scroll view that forwards every scroll change to a callback and also reports reaching the
 * bottom. getView must be called after the content child is added, or the bottom is never
 * detected.
 */
package com.drabetro.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流的滚动容器，滚动时回调位置，滚到底部时通知加载
 */
public class LazyScrollView extends ScrollView
{
  private View view;
  private ScrollCallback callback;

  public LazyScrollView(Context context)
  {
    super(context);
  }

  public LazyScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public LazyScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // 取滚动内容
  public void getView()
  {
    this.view = getChildAt(0);
  }

  public void setOnScrollListener(ScrollCallback callback)
  {
    this.callback = callback;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);
    if (callback == null)
      return;
    callback.onScroll(l, t, oldl, oldt);
    // The bottom is reached when the content height is at most the offset plus the visible height,
    // e.g. content 2000, height 800, offset 1200; it fires again on each further scroll there.
    if (view != null && view.getMeasuredHeight() <= t + getHeight())
      callback.onReachBottom();
  }
}

/*
 * Declares callbacks for scroll offset changes, pull start and end, and reaching the bottom.
 */
package com.drabetro.group;

/**
 * LazyScrollView的滚动回调
 */
interface ScrollCallback
{
  void onReachBottom();

  void onScroll(int l, int t, int oldl, int oldt);

  void onPullStart();

  void onPullEnd();
}

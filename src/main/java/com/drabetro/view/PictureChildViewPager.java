/*
 * ViewPager for picture browsing that claims every touch from its parents. In both touch handlers
 * it swallows the IllegalArgumentException ViewPager can throw during multi-finger zoom and
 * reports the event as unhandled.
 */
package com.drabetro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：自己处理左右滑动，不让外层拦截；
 * 图片多点缩放时 ViewPager 可能抛出 IllegalArgumentException，忽略这次事件
 */
public class PictureChildViewPager extends ViewPager {

    public PictureChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Requested on every event, not only on down, so no parent gets to intercept at any
            // point in the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is dropped instead of crashing, and the pager carries on with the next
            // event.
            return false;
        }
    }
}

/*
 * Header slideshow that moves exactly one slide per fling by turning the fling into a left or
 * right arrow key. On each touch-down it asks the enclosing ViewPager, given through setmPager,
 * not to take the gesture.
 */
package com.drabetro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 频道页头部的幻灯片：每次滑动只翻一张，触摸时不让外层的频道 ViewPager 翻页
 */
public class GuideGallery extends Gallery {

    private ViewPager mPager;

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPager(ViewPager pager) {
        mPager = pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPager != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The disallow flag is reset when a new gesture starts, so it is requested again on
            // every down. Asking the pager sets it on the pager and passes it up to the pager's
            // parents.
            mPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX is a swipe to the right, which shows the previous slide.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // Returning true stops Gallery's own fling scrolling, so only the single key step happens.
        return true;
    }
}

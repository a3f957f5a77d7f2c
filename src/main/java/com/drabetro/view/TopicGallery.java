/*
 * Topic-page slideshow that turns each fling into a single left or right arrow key, so one swipe
 * moves exactly one slide.
 */
package com.drabetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 专题页头部的幻灯片：每次滑动只翻一张
 */
public class TopicGallery extends Gallery {

    public TopicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX (a swipe to the right) goes back one slide; returning true stops
        // the fling scroll.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}

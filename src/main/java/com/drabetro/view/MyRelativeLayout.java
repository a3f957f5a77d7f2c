/*
 * Root layout that closes its activity on a rightward swipe. onInterceptTouchEvent watches the
 * gesture without consuming it and takes it over once the finger has moved clearly to the right.
 * onTouchEvent then decides on release whether the distance is far enough to hide the keyboard,
 * finish the activity and play the closing transition. Until setActivity is called, neither method
 * does anything special.
 */
package com.drabetro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drabetro.util.ActivityTransition;

/**
 * 向右滑动关闭页面的根布局；setActivity 后生效，作为 Tab 内容时不设置
 */
public class MyRelativeLayout extends RelativeLayout {

    private Activity activity;
    private EditText editText;
    /**
     * System touch slop in pixels: the smallest move that counts as a drag.
     */
    private final int touchSlop;
    /** 向右滑动超过这个距离就关闭页面 */
    private final int backDistance;
    private float downX;
    private float downY;
    private boolean swiping;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80 dp in pixels, which is 160 at density 2.
        backDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭页面前收起这个输入框的软键盘
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (activity == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because a child usually consumes the down
                // event, so onTouchEvent would not see it.
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // 明显的水平右滑才拦截，其余交给子控件
                if (dx > touchSlop && dx > dy * 2) {
                    // Once this is set, later events go to onTouchEvent. With a slop of 16, a move
                    // of dx 40 and dy 15 qualifies (40 > 30), but dx 40 and dy 25 does not.
                    swiping = true;
                }
                break;
            default:
                break;
        }
        // The down event always returns false, so children still receive it; true is returned only
        // after the swipe test has passed.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (activity == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down; returning true keeps the rest of the
                // gesture coming here.
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Measured from the point recorded on down, either here or in
                // onInterceptTouchEvent.
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                swiping = false;
                // The horizontal move must exceed backDistance and also twice the vertical drift.
                if (dx > backDistance && dx > dy * 2) {
                    closeActivity();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }

    private void closeActivity() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard opened for that field before the page goes away.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        activity.finish();
        // Applied after finish with argument 1, whereas ContentFragment passes 0 when it opens a
        // page.
        ActivityTransition.applyTransition(activity, 1);
    }
}

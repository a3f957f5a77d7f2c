/*
 * Stacks a code-built refresh header above a subclass-made view and hides the header with a
 * negative top padding, so scrolling this layout to a negative y reveals it. Touch handling
 * intercepts vertical drags once they pass the touch slop and the subclass says the view is at its
 * top or bottom: downward drags scroll the header in with resistance, while upward drags move
 * nothing and only their total distance is checked on release. Both paths end in the
 * OnRefreshListener callbacks, and callers must report completion through
 * onPullDownRefreshComplete or onPullUpRefreshComplete before another refresh or load can start.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.android.R;

/**
 * 下拉刷新控件的基类：上面是刷新头，下面是可刷新的视图(列表)。
 * 刷新头平时藏在顶部(负的 paddingTop)，下拉时整体向下滚动把它露出来。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Pull-down states: PULL_TO_REFRESH while the header is shown by less than its height,
     * RELEASE_TO_REFRESH beyond it, REFRESHING until onPullDownRefreshComplete.
     */
    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    /** 手指移动距离与刷新头移动距离之比 */
    private static final float OFFSET_RADIO = 2.0f;

    T mRefreshableView;
    private LinearLayout mHeaderLayout;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Header height in pixels, 60 dp: 90 px at density 1.5. It is both the hiding offset and the
     * trigger distance for release-to-refresh and for pull-up loading.
     */
    private int mHeaderHeight;
    private int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    boolean mPullLoadEnabled = false;
    boolean mScrollLoadEnabled = false;
    /**
     * When false, startLoading does nothing, so neither scrolling nor pulling up can start a load.
     */
    boolean mHasMoreData = true;
    private int mPullDownState = STATE_RESET;
    boolean mPullLoading = false;

    private float mDownY = -1;
    private float mLastY = -1;
    private boolean mBeingDragged = false;
    /**
     * Direction of the current drag, fixed when it starts; an upward drag never moves the header.
     */
    private boolean mDraggingUp = false;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);

        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(HORIZONTAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderLayout.addView(mHeaderProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding((int) (8 * density), 0, 0, 0);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(R.string.pull_to_refresh_header_hint_normal);
        texts.addView(mHeaderHint);
        mHeaderTime = new TextView(context);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderTime);
        mHeaderLayout.addView(texts);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

        // Called from this constructor, before a subclass's own field initializers run; a subclass
        // field with an initializer would lose whatever this call assigned to it.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        // 把刷新头藏到控件上方
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), getPaddingBottom());
    }

    /** 创建可刷新的视图 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 是否已滚动到顶部，可以下拉刷新 */
    protected abstract boolean isReadyForPullDown();

    /** 是否已滚动到底部，可以上拉加载 */
    protected abstract boolean isReadyForPullUp();

    /** 开始/结束上拉加载时更新底部布局，由子类实现 */
    protected void onPullLoadStateChanged() {
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
        onPullLoadStateChanged();
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        onPullLoadStateChanged();
    }

    boolean isPullRefreshing() {
        return mPullDownState == STATE_REFRESHING;
    }

    /**
     * 设置刷新头上的最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        // A null label still produces text here, but the next line hides the time row for null or
        // empty labels.
        mHeaderTime.setText(getContext().getString(R.string.pull_to_refresh_header_last_time) + label);
        mHeaderTime.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 是否还有更多数据；没有时不再滚动加载，底部显示没有更多
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        onPullLoadStateChanged();
    }

    /**
     * 下拉刷新结束，收起刷新头
     */
    public void onPullDownRefreshComplete() {
        if (mPullDownState != STATE_RESET) {
            setPullDownState(STATE_RESET);
            scrollTo(0, 0);
        }
    }

    /**
     * 上拉加载结束
     */
    public void onPullUpRefreshComplete() {
        mPullLoading = false;
        onPullLoadStateChanged();
    }

    /**
     * 延时 delayMillis 后自动进入下拉刷新状态并回调 onPullDownToRefresh
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        // The delayed start runs on the main thread through this view's message queue, and does
        // nothing if a refresh is already running when it fires.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        setPullDownState(STATE_REFRESHING);
        scrollTo(0, -mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    void startLoading() {
        // Refused while a load is running, during a pull-down refresh, or once no more data is
        // expected.
        if (mPullLoading || isPullRefreshing() || !mHasMoreData) {
            return;
        }
        mPullLoading = true;
        onPullLoadStateChanged();
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setPullDownState(int state) {
        mPullDownState = state;
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHint.setText(R.string.pull_to_refresh_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderHint.setText(R.string.pull_to_refresh_header_hint_loading);
                break;
            default:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderHint.setText(R.string.pull_to_refresh_header_hint_normal);
                break;
        }
    }

    /** 按手指移动的距离拉动刷新头 */
    private void pullHeader(float delta) {
        // Finger distance is divided by 2 for resistance: a 40 px move down from scrollY 0 gives
        // -20. Moving back up is clamped at 0, so the content never scrolls past its top.
        int scrollY = getScrollY() - (int) (delta / OFFSET_RADIO);
        if (scrollY > 0) {
            scrollY = 0;
        }
        scrollTo(0, scrollY);
        if (!isPullRefreshing()) {
            // During a refresh the hint stays; otherwise with a 120 px header the finger must
            // travel more than about 240 px from rest before release starts a refresh.
            setPullDownState(-scrollY > mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
        }
    }

    private boolean startDrag(float dy) {
        // Positive dy is a downward finger move; it needs the view at its top and no refresh
        // running.
        if (dy > 0 && !isPullRefreshing() && isReadyForPullDown()) {
            mDraggingUp = false;
            return true;
        }
        if (dy < 0 && mPullLoadEnabled && !mPullLoading && isReadyForPullUp()) {
            mDraggingUp = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // dy is measured from the down point, so with a 16 px slop the drag is taken over
                // once the finger is 17 px away, in a direction startDrag accepts.
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop && startDrag(dy)) {
                    mBeingDragged = true;
                    // 拦截这一下的移动距离也算进去
                    onDrag(event.getY() - mLastY);
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    private void onDrag(float delta) {
        if (!mDraggingUp) {
            pullHeader(delta);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastY = mDownY;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    return false;
                }
                onDrag(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                // Up and cancel end the drag the same way, so a cancelled pull past the threshold
                // still starts a refresh.
                mBeingDragged = false;
                if (mDraggingUp) {
                    // 上拉超过触发距离就开始加载更多
                    if (mDownY - event.getY() > mHeaderHeight) {
                        startLoading();
                    }
                } else if (mPullDownState == STATE_RELEASE_TO_REFRESH) {
                    // The release state is reset first; startRefreshing then sets REFRESHING,
                    // shows the full header and calls the listener.
                    setPullDownState(STATE_RESET);
                    startRefreshing();
                } else if (isPullRefreshing()) {
                    // If a refresh is running when the finger lifts, the header returns to full
                    // height instead of hiding.
                    scrollTo(0, -mHeaderHeight);
                } else {
                    setPullDownState(STATE_RESET);
                    scrollTo(0, 0);
                }
                return true;
            default:
                return false;
        }
    }
}

/*
 * A ListView with a pull-down header for refresh and a footer for loading more, both reported to
 * an XListViewListener. Touch events change the header content's layout height. Releasing past
 * headerHeight enters the refreshing state and calls onRefresh, and a Scroller animates the header
 * height in computeScroll. Load more starts from a footer click or from scrolling to the end, and
 * only when it is enabled and nothing is loading or refreshing. Callers end each state with
 * stopRefresh or stopLoadMore. setAdapter wraps the given adapter so that each row shows two
 * items.
 */
package com.drabetro.picture.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 支持下拉刷新、滚动到底部加载更多的两列ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private static final int	STATE_NORMAL	= 0;	// 下拉刷新 / 查看更多
	private static final int	STATE_READY		= 1;	// 松开刷新
	private static final int	STATE_LOADING	= 2;	// 正在加载

	/**
	 * Finger movement is divided by this, so the header grows slower than the drag.
	 */
	private static final float	OFFSET_RADIO	= 1.8f;	// 下拉阻尼
	private static final int	SCROLL_DURATION	= 400;

	/**
	 * Raw Y of the previous touch event. A value of -1 means no gesture is tracked, so the next
	 * event seeds it.
	 */
	private float				lastY			= -1;
	private Scroller			scroller;
	private XListViewListener	listener;
	/**
	 * Latest scroll state. onScroll uses it to ignore scroll callbacks that arrive while the list
	 * is idle.
	 */
	private int					scrollState		= SCROLL_STATE_IDLE;

	// 头部（容器内的headerContent高度随下拉变化）
	private LinearLayout		headerView;
	private LinearLayout		headerContent;
	private TextView			headerHint;
	private ProgressBar			headerProgress;
	/**
	 * Threshold in px (60 dp) that a pull must exceed to start a refresh. It is also the height
	 * the header rests at while refreshing.
	 */
	private int					headerHeight;
	/**
	 * True from a release past the threshold until stopRefresh. While true, load more is blocked
	 * and the header hint stays on loading.
	 */
	private boolean				refreshing		= false;

	// 底部
	private LinearLayout		footerView;
	private LinearLayout		footerContent;
	private TextView			footerHint;
	private ProgressBar			footerProgress;
	/**
	 * Prevents adding the footer again when setAdapter is called more than once.
	 */
	private boolean				footerAdded		= false;
	private boolean				pullLoadEnable	= false;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable(true). It prevents repeated
	 * onLoadMore calls.
	 */
	private boolean				loadingMore		= false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		// The view listens to its own scrolling so onScroll can detect the end of the list.
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);

		// 下拉头，高度随手指变化
		headerView = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerHint = new TextView(context);
		headerHint.setPadding((int) (8 * density), 0, 0, 0);
		headerContent.addView(headerProgress);
		headerContent.addView(headerHint);
		// The header content starts at height 0, so nothing shows until the user pulls.
		headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setHeaderState(STATE_NORMAL);
		addHeaderView(headerView);

		// 加载更多
		footerView = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setMinimumHeight((int) (48 * density));
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerHint = new TextView(context);
		footerHint.setPadding((int) (8 * density), 0, 0, 0);
		footerContent.addView(footerProgress);
		footerContent.addView(footerHint);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setFooterState(STATE_NORMAL);
		// The footer stays hidden until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, as a non-selectable view, before the adapter is set.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		// After wrapping, list positions are row indexes (two items per row), not indexes into the
		// caller's adapter.
		super.setAdapter(adapter == null ? null : new ColumnAdapter(adapter));
	}

	/** 两列显示：每行放adapter的两项 */
	private static class ColumnAdapter extends BaseAdapter {
		final ListAdapter items;

		ColumnAdapter(ListAdapter items) {
			this.items = items;
			// Forwarding both observer events makes changes in the caller's adapter refresh the
			// list.
			items.registerDataSetObserver(new DataSetObserver() {
				public void onChanged() {
					notifyDataSetChanged();
				}

				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		public int getCount() {
			// Rounds up, so 5 items give 3 rows and the last row has one item.
			return (items.getCount() + 1) / 2;
		}

		public Object getItem(int row) {
			// Returns only the left item of the row.
			return items.getItem(row * 2);
		}

		public long getItemId(int row) {
			return row;
		}

		public View getView(int row, View convertView, ViewGroup parent) {
			// Builds a fresh row on each call and passes null as convertView to the inner adapter.
			LinearLayout line = new LinearLayout(parent.getContext());
			for (int i = row * 2; i < row * 2 + 2; i++) {
				// With an odd item count, an empty view fills the last right cell so the left item
				// keeps half the width.
				View cell = i < items.getCount() ? items.getView(i, null, line) : new View(parent.getContext());
				// Width 0 with weight 1 splits each row equally between its two cells.
				line.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			return line;
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/** 是否启用加载更多 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Enabling also clears any unfinished load more and resets the footer text.
			loadingMore = false;
			setFooterState(STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
			footerContent.setOnClickListener(this);
		} else {
			footerContent.setVisibility(View.GONE);
			footerContent.setOnClickListener(null);
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh is active, so it can be called after either kind of load.
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			// Because refreshing is already false, the header animates back to height 0.
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			setFooterState(STATE_NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	private void startLoadMore() {
		// Ignored while disabled, loading more or refreshing, so at most one load runs at a time.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			headerHint.setText("正在加载...");
		} else if (state == STATE_READY) {
			headerHint.setText("松开刷新数据");
		} else {
			headerHint.setText("下拉刷新");
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText("正在加载...");
		} else {
			footerProgress.setVisibility(View.GONE);
			footerHint.setText("查看更多");
		}
	}

	private int getVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Upward drags can produce negative heights, so they are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The delta was already divided by OFFSET_RADIO. Example: a 90 px finger move grows the
		// header by 50 px.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!refreshing) {
			// Once the height passes headerHeight the hint switches to release-to-refresh. This is
			// skipped while a refresh is showing.
			setHeaderState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned to its top while the header changes height.
		setSelection(0);
	}

	/** 头部回弹：刷新中停在头部高度，否则收起 */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// Nothing to animate when the header is hidden, or when it is refreshing at or below its
		// resting height.
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		// Example: refreshing at 200 px with headerHeight 150 animates by -50 over 400 ms. When
		// not refreshing, the header collapses to 0.
		int finalHeight = refreshing ? headerHeight : 0;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current Y as the header height and requests another
		// frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			setVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when this method did not see the ACTION_DOWN.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header reacts only at the top of the list. It grows on downward moves, and
				// once open it also shrinks on upward ones.
				if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
				break;
			// Every other action, including up and cancel, ends tracking and decides whether to
			// refresh.
			default:
				lastY = -1;
				if (getFirstVisiblePosition() == 0) {
					// A refresh starts only on release beyond headerHeight with no refresh already
					// running.
					if (!refreshing && getVisibleHeight() > headerHeight) {
						refreshing = true;
						setHeaderState(STATE_LOADING);
						if (listener != null) {
							listener.onRefresh();
						}
					}
					// Animates the header to rest height or closed, both after a new refresh
					// starts and after a short pull.
					resetHeaderHeight();
				}
				break;
		}
		// The list still gets the event, so normal scrolling continues alongside the header logic.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滚动到底部时自动加载更多
		if (scrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Reached when there is at least one real row besides the header and footer and the
			// last visible position is the final one, meaning the footer is on screen.
			// startLoadMore filters out the repeated calls.
			startLoadMore();
		}
	}
}

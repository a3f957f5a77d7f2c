/*
 * ListView that draws a header over the top of the list for the section of the first visible row.
 * The adapter must implement WrappedSectionAdapter. For each position it tells configureHeaderView
 * whether the header is gone, visible or being pushed up by the next section, and it fills in the
 * header's content and alpha. The header is not a child view: it is measured in onMeasure, placed
 * in onLayout and drawn after the rows in dispatchDraw, shifted by its top.
 */
package com.drabetro.special;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定显示当前分组标题的ListView，下一组到达顶部时把标题推上去
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * The list adapter itself, cast in setAdapter.
	 */
	private WrappedSectionAdapter adapter;
	private View headerView;
	/**
	 * Set by configureHeaderView and read by dispatchDraw.
	 */
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		// 头部盖在列表上方，列表边缘不再渐隐
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException for an adapter that does not implement WrappedSectionAdapter;
		// null is stored as null, and configureHeaderView then does nothing.
		this.adapter = (WrappedSectionAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// Measured with the list's own measure specs, so the header can be as wide as the
			// list.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// Refreshes the header for the first visible row after every layout pass.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** 按第一个可见项设置固定头部的标题和位置 */
	public void configureHeaderView(int position) {
		if (headerView == null || adapter == null) {
			return;
		}
		// 没有城市时不显示头部
		if (getCount() == 0) {
			headerVisible = false;
			return;
		}
		switch (adapter.getPinnedHeaderState(position)) {
			case WrappedSectionAdapter.PINNED_HEADER_GONE:
				headerVisible = false;
				break;
			case WrappedSectionAdapter.PINNED_HEADER_VISIBLE:
				adapter.configurePinnedHeader(headerView, position, 255);
				// Moves the header back to the top only if an earlier push-up left it offset.
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case WrappedSectionAdapter.PINNED_HEADER_PUSHED_UP:
				View first = getChildAt(0);
				int y = 0;
				int alpha = 255;
				if (first != null) {
					int firstBottom = first.getBottom();
					int height = headerView.getHeight();
					// For example, with a 40px header and a first row whose bottom is at 25, y =
					// -15 and alpha = 255*25/40 = 159; once the row's bottom is at or below the
					// header height, the header stays at 0 with full alpha.
					if (firstBottom < height) {
						y = firstBottom - height;
						alpha = 255 * (height + y) / height;
					}
				}
				adapter.configurePinnedHeader(headerView, position, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerVisible = true;
				break;
		}
		// Redraws so dispatchDraw picks up the new visibility and position.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// save/restore keeps the translation to the header's top from affecting later drawing.
			canvas.save();
			canvas.translate(0, headerView.getTop());
			headerView.draw(canvas);
			canvas.restore();
		}
	}
}

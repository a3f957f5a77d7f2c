/*
 * Base for adapter-backed views, extended by a concrete list subclass. It keeps the first visible
 * position and item count, the item click, long click and selection listeners, focus and
 * empty-view state, and a snapshot of the scroll position. Child views belong to the subclass's
 * layout, so the public add and remove calls throw. Focusability and empty-view visibility both
 * depend on whether getAdapter has data, and checkFocus and setEmptyView recompute them from the
 * current adapter.
 */
package com.drabetro.picture.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Adapter;

/**
 * 适配器视图的基类
 */
public abstract class PLA_AdapterView extends ViewGroup {
	
	/**
	 * Adapter position of the child at index 0; adding a child's index to it gives that child's
	 * adapter position.
	 */
	@ViewDebug.ExportedProperty
	int firstVisiblePosition;
	
	@ViewDebug.ExportedProperty
	int itemCount;
	
	/**
	 * oldPosition, topOffset, lastHeight and syncState are written together by rememberSyncState.
	 */
	int oldPosition;
	
	int topOffset;
	
	long lastHeight;
	
	int syncState;
	
	int childCountCache;
	
	boolean dataChanged;
	boolean needSync;
	boolean inLayout;
	
	/**
	 * Height from the last onLayout, copied into lastHeight when the sync state is saved.
	 */
	private int layoutHeight;
	
	private View emptyView;
	
	/**
	 * Focus settings the caller asked for, kept apart from the effective ones so they can take
	 * effect once data arrives.
	 */
	private boolean focusableFlag;
	private boolean focusableInTouchModeFlag;
	
	OnItemSelectedListener onItemSelectedListener;
	
	int selectedPosition;
	
	long selectedItemId;
	
	long nextSelectedItemId;
	
	boolean nextSelectedValid;
	
	OnItemClickListener onItemClickListener;
	
	OnItemLongClickListener onItemLongClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
		this.firstVisiblePosition = 0;
		// Long.MIN_VALUE stands for no selected item id, and -1 for no selected position.
		this.selectedItemId = Long.MIN_VALUE;
		
		this.needSync = false;
		this.inLayout = false;
		this.selectedPosition = -1;
		
		this.nextSelectedItemId = Long.MIN_VALUE;
		this.nextSelectedValid = false;
	}
	
	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.firstVisiblePosition = 0;
		this.selectedItemId = Long.MIN_VALUE;
		
		this.needSync = false;
		this.inLayout = false;
		this.selectedPosition = -1;
		
		this.nextSelectedItemId = Long.MIN_VALUE;
		this.nextSelectedValid = false;
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.firstVisiblePosition = 0;
		this.selectedItemId = Long.MIN_VALUE;
		
		this.needSync = false;
		this.inLayout = false;
		this.selectedPosition = -1;
		
		this.nextSelectedItemId = Long.MIN_VALUE;
		this.nextSelectedValid = false;
	}
	
	/**
	 * 更新空View的状态
	 */
	private void updateEmptyState(boolean empty) {
		// With no data the empty view is shown and this view hidden; with no empty view set, this
		// view stays visible.
		if (this.isInFilter() || !empty) {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			} 
			
			setVisibility(View.VISIBLE);
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
			
			// After a data change onLayout runs directly, so layoutHeight matches the current
			// bounds.
			if (dataChanged) {
				onLayout(false, getLeft(), getTop(), getRight(), getBottom());
			}
		}
	}
	
	/**
	 * Returns the position unchanged; the header flag is ignored here.
	 */
	int adjustPosition(int position, boolean addHeaderViews) {
		return position;
	}
	
	/**
	 * 不能使用addView()方法，不支持此操作。
	 * 
	 * @param child View
	 */
	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException("addView(View) is not supported in AdapterView");
	}

	/**
	 * 不能使用addView()方法，不支持此操作。
	 * 
	 * @param child View
	 * @param index int
	 */
	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException("addView(View, int) is not supported in AdapterView");
	}

	/**
	 * 不能使用addView()方法，不支持此操作。
	 * 
	 * @param child View
	 * @param params LayoutParams
	 */
	@Override
	public void addView(View child, LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, LayoutParams) is not supported in AdapterView");
	}

	/**
	 * 不能使用addView()方法，不支持此操作。
	 * 
	 * @param child View
	 * @param index int
	 * @param params LayoutParams
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		throw new UnsupportedOperationException("addView(View, int, LayoutParams) is not supported in AdapterView");
	}
	
	/**
	 * 获取指定View在适配器中的位置
	 * 
	 * @param view View
	 * @return int
	 */
	public int getPositionForView(View view) {
		int foundPosition = -1;
		
		try {
			for (;;) {
				// Walks up the parents to the direct child of this view. If the walk meets a
				// parent that is not a View first, the cast fails and -1 is returned.
				View v = (View)view.getParent();
				if (v.equals(this)) {
					break;
				}
				
				view = v;
			}
		} catch (ClassCastException e) {
			return foundPosition;
		}
		
		int count = this.getChildCount();
		for (int i = 0; i < count; ++i) {
			if (this.getChildAt(i).equals(view)) {
				// For example, the child at index 3 with firstVisiblePosition 10 is position 13.
				foundPosition = i + this.firstVisiblePosition;
				break;
			}
		}
		
		return foundPosition;
	}
	
	public boolean performItemClick(View view, int position, long id) {
		if (this.onItemClickListener != null) {
			// The click sound plays only when a listener takes the click; false tells the caller
			// the click was not handled.
			this.playSoundEffect(SoundEffectConstants.CLICK);
			this.onItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		
		return false;
	}
	
	/**
	 * 子View是否接受Anmiation
	 */
	@Override
	protected boolean canAnimate() {
		return super.canAnimate() && this.itemCount > 0;
	}
	
	/**
	 * 有数据时清除同步标志
	 */
	void resetNeedSync() {
		if (this.itemCount > 0 && this.needSync) {
			this.needSync = false;
		}
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		boolean populated = false;
	    
		// A focus event is reported as a selection before the selected view gets to fill it.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			event.setEventType(AccessibilityEvent.TYPE_VIEW_SELECTED);
	    }
	    
		View selectedView = this.getSelectedView();
	    if (selectedView != null) {
	    	populated = selectedView.dispatchPopulateAccessibilityEvent(event);
	    }
	    
	    // If the selected view filled nothing, the event gets the enabled state, item count and
	    // selected position, which is -1 by default here.
	    if (!populated) {
			if (selectedView != null) {
				event.setEnabled(selectedView.isEnabled());
			}
			event.setItemCount(this.getCount());
			event.setCurrentItemIndex(this.getSelectedItemPosition());
	    }
		  
	    return populated;
	}
	
	/**
	 * 调用恢复实例状态
	 */
	@Override
	protected void dispatchRestoreInstanceState(SparseArray container) {
		// Only this view's own state is saved and restored; the children's state is not.
		dispatchThawSelfOnly(container);
	}
	
	/**
	 * 调用保存实例状态
	 */
	@Override
	protected void dispatchSaveInstanceState(SparseArray container) {
		dispatchFreezeSelfOnly(container);
	}
	
	public abstract Adapter getAdapter();

	@ViewDebug.CapturedViewProperty
	public int getCount() {
		return this.itemCount;
	}
	
	public View getEmptyView() {
		return this.emptyView;
	}
	
	public int getFirstVisiblePosition() {
		return this.firstVisiblePosition;
	}
	
	public int getLastVisiblePosition() {
		// With no children this gives firstVisiblePosition minus one, e.g. 4 when the first
		// position is 5.
		return this.firstVisiblePosition + this.getChildCount() - 1;
	}
	
	public final OnItemClickListener getOnItemClickListener() {
		return this.onItemClickListener;
	}
	
	public final OnItemLongClickListener getOnItemLongClickListener() {
		return this.onItemLongClickListener;
	}
	
	public final OnItemSelectedListener getOnItemSelectedListener() {
		return this.onItemSelectedListener;
	}
	
	public Object getSelectedItem() {
		Adapter adapter = this.getAdapter();
		int selection = this.getSelectedItemPosition();
	    
	    // Null for a missing or empty adapter or a negative selection, which is the default
	    // because getSelectedItemPosition returns -1 here.
	    if (adapter != null && adapter.getCount() > 0 && selection >= 0) {
	    	return adapter.getItem(selection);
	    } else {
	    	return null;
	    }
	}
	
	@ViewDebug.CapturedViewProperty
	public long getSelectedItemId() {
		return Long.MIN_VALUE;
	}
	
	@ViewDebug.CapturedViewProperty
	public int getSelectedItemPosition() {
		return -1;
	}
	
	public abstract View getSelectedView();

	boolean isInFilter() {
		return false;
	}
	
	void checkFocus() {
		Adapter adapter = this.getAdapter();
		// Focus takes effect only when it was asked for and the adapter has items, so a view made
		// focusable while empty gains focus when this runs after data arrives.
		boolean empty = adapter == null || adapter.getCount() == 0;
		boolean focusable = !empty || this.isInFilter();
		super.setFocusableInTouchMode(focusable && this.focusableInTouchModeFlag);
		super.setFocusable(focusable && this.focusableFlag);
		
		if (this.emptyView != null) {
			this.updateEmptyState(adapter == null || adapter.isEmpty());
		}
	}
	
	void rememberSyncState() {
		if (this.getChildCount() > 0) {
			this.needSync = true;
			this.lastHeight = layoutHeight;
			View v = this.getChildAt(0);
			Adapter adapter = this.getAdapter();
			
			// The adapter must be non-null whenever there are children; a first position outside
			// its range stores -1 instead of an item id.
			if (this.firstVisiblePosition >= 0 && this.firstVisiblePosition < adapter.getCount()) {
				this.selectedItemId = adapter.getItemId(this.firstVisiblePosition);
			} else {
				this.selectedItemId = -1L;
			}
			
			this.oldPosition = this.firstVisiblePosition;
			
			if (v != null) {
				this.topOffset = v.getTop();
			}
			
			this.syncState = 1;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only records the height; placing children is left to subclasses.
		this.layoutHeight = getHeight();
	}

	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException("removeAllViews() is not supported in AdapterView");
	}
	  
	@Override
	public void removeView(View v) {
		throw new UnsupportedOperationException("removeView(View) is not supported in AdapterView");
	}

	@Override
	public void removeViewAt(int i) {
		throw new UnsupportedOperationException("removeViewAt(int) is not supported in AdapterView");
	}

	public abstract void setAdapter(Adapter adapter);
	  
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		
		Adapter adapter = this.getAdapter();
		boolean empty = adapter == null || adapter.isEmpty();
		this.updateEmptyState(empty);
	}
	
	@Override
	public void setFocusable(boolean focusable) {
		Adapter adapter = getAdapter();
		boolean empty = adapter == null || adapter.getCount() == 0;
		// The request is stored even when it cannot take effect yet, and turning focus off also
		// turns off touch-mode focus.
		this.focusableFlag = focusable;
		
		if (!focusable) {
			this.focusableInTouchModeFlag = false;
		}
		
		super.setFocusable(focusable && (!empty || isInFilter()));
	}
	
	@Override
	public void setFocusableInTouchMode(boolean focusable) {
		Adapter adapter = this.getAdapter();
		boolean empty = adapter == null || adapter.getCount() == 0;
		this.focusableInTouchModeFlag = focusable;
		
		// Asking for touch-mode focus also records a request for ordinary focus, so both flags
		// agree in checkFocus.
		if (focusable) {
			this.focusableFlag = true;
		}
		
		super.setFocusableInTouchMode(focusable && (!empty || this.isInFilter()));
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Item clicks go through setOnItemClickListener and performItemClick, so a plain click
		// listener is rejected.
		throw new RuntimeException("Don't call setOnClickListener for an AdapterView. You probably want setOnItemClickListener instead");
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// Long presses reach only a long-clickable view, so setting a listener turns that on.
		if (!this.isLongClickable()) {
			this.setLongClickable(true);
		}
		  
		this.onItemLongClickListener = listener;
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}
	
	public abstract void setSelection(int position);
	
}

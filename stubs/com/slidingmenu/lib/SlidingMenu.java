/*
 * Stand-in for com.slidingmenu.lib.SlidingMenu (the SlidingMenu library, which has no served artifact).
 * A working sliding menu: the content view lies above a left menu and a right (secondary) menu;
 * showMenu/showSecondaryMenu slide the content aside to reveal one of them, showContent slides it back.
 * A horizontal drag does the same, as the mode (which menus exist) and the touch mode (where a drag
 * may start) allow; ignored views never start a drag. The behind offset is the part of the content
 * left in view, the fade darkens a menu while it is covered, the shadow is drawn beside the content.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int ANIMATION_MS = 250;

	private View content;
	private View menu;
	private View secondaryMenu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable secondaryShadow;
	private float fadeDegree;
	private final List<View> ignoredViews = new ArrayList<View>();

	/** horizontal shift of the content: > 0 shows the left menu, < 0 the right menu */
	private float offset;
	/** where the content is heading (the menu being revealed stays visible on the way) */
	private float target;
	private float startOffset;
	private float downX;
	private float downY;
	private boolean dragging;
	private android.animation.ValueAnimator animator;
	private final int touchSlop;
	private final int marginWidth;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content);
	}

	public View getContent() {
		return content;
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(menu, 0);
		updateMenus();
	}

	public View getMenu() {
		return menu;
	}

	public void setSecondaryMenu(int layoutRes) {
		if (secondaryMenu != null) {
			removeView(secondaryMenu);
		}
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		addView(secondaryMenu, menu == null ? 0 : 1);
		updateMenus();
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if ((mode == LEFT && offset < 0) || (mode == RIGHT && offset > 0)) {
			target = 0;
			moveTo(0);
		}
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		this.behindOffset = offset;
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		this.shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		this.secondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
		invalidate();
	}

	public void addIgnoredView(View view) {
		if (!ignoredViews.contains(view)) {
			ignoredViews.add(view);
		}
	}

	public void showMenu() {
		if (mode != RIGHT) {
			animateTo(openWidth());
		}
	}

	public void showSecondaryMenu() {
		if (mode != LEFT) {
			animateTo(-openWidth());
		}
	}

	public void showContent() {
		animateTo(0);
	}

	private int openWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void animateTo(float to) {
		float from = offset;
		target = to;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		updateMenus();
		if (getWidth() == 0 || from == to) {
			moveTo(to);
			return;
		}
		animator = android.animation.ValueAnimator.ofFloat(from, to);
		animator.setDuration(ANIMATION_MS);
		animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(android.animation.ValueAnimator a) {
				moveTo((Float) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void moveTo(float x) {
		offset = x;
		if (content != null) {
			content.setTranslationX(x);
		}
		updateMenus();
		invalidate();
	}

	private void updateMenus() {
		if (menu != null) {
			menu.setVisibility(offset > 0 || target > 0 ? VISIBLE : INVISIBLE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(offset < 0 || target < 0 ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int behindWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY);
		int fullWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int fullHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (menu != null) {
			menu.measure(behindWidth, fullHeight);
		}
		if (secondaryMenu != null) {
			secondaryMenu.measure(behindWidth, fullHeight);
		}
		if (content != null) {
			content.measure(fullWidth, fullHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (menu != null) {
			menu.layout(0, 0, menu.getMeasuredWidth(), height);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(width - secondaryMenu.getMeasuredWidth(), 0, width, height);
		}
		if (content != null) {
			content.layout(0, 0, width, height);
		}
		if (offset != 0) {
			// keep an open menu open at its width after a size change
			target = offset > 0 ? openWidth() : -openWidth();
			moveTo(target);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int width = getWidth();
		int open = openWidth();
		if (offset == 0 || open == 0) {
			return;
		}
		float covered = 1f - Math.abs(offset) / open;
		int alpha = (int) (255 * fadeDegree * Math.max(0f, covered));
		if (offset > 0) {
			canvas.save();
			canvas.clipRect(0, 0, (int) offset, getHeight());
			canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			canvas.restore();
		} else {
			int left = (int) (width + offset);
			canvas.save();
			canvas.clipRect(left, 0, width, getHeight());
			canvas.drawColor(Color.argb(alpha, 0, 0, 0));
			canvas.restore();
			if (secondaryShadow != null && shadowWidth > 0) {
				secondaryShadow.setBounds(left, 0, left + shadowWidth, getHeight());
				secondaryShadow.draw(canvas);
			}
		}
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	private boolean canStartDrag(MotionEvent ev) {
		if (offset != 0) {
			// an open menu: a drag on the uncovered content closes it
			return offset > 0 ? ev.getX() >= offset : ev.getX() <= getWidth() + offset;
		}
		if (touchModeAbove == TOUCHMODE_NONE || isInIgnoredView(ev)) {
			return false;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			return ev.getX() <= marginWidth || ev.getX() >= getWidth() - marginWidth;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			// a tap on the uncovered content of an open menu goes to the menu, not the content
			return offset != 0 && canStartDrag(ev);
		case MotionEvent.ACTION_MOVE:
			checkDrag(ev);
			return dragging;
		}
		return false;
	}

	/** a horizontal move past the touch slop, begun where a drag may start, becomes a drag */
	private void checkDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			MotionEvent down = MotionEvent.obtain(ev);
			down.setLocation(downX, downY);
			dragging = canStartDrag(down);
			down.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDrag(ev);
			if (dragging) {
				target = clamp(startOffset + ev.getX() - downX);
				moveTo(target);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				showContent();
			} else {
				float open = openWidth();
				if (offset > open / 2) {
					showMenu();
				} else if (offset < -open / 2) {
					showSecondaryMenu();
				} else {
					showContent();
				}
			}
			dragging = false;
			return true;
		}
		return true;
	}

	private float clamp(float x) {
		float open = openWidth();
		float min = (mode == LEFT || secondaryMenu == null) ? 0 : -open;
		float max = (mode == RIGHT || menu == null) ? 0 : open;
		return Math.max(min, Math.min(max, x));
	}
}

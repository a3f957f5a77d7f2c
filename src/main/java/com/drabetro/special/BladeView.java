/*
 * Vertical index bar that draws "#" and A–Z in equal-height slots. On touch down or move it maps
 * the finger's Y to a slot. When that slot changes, it stores the slot in choose, passes the
 * letter to the SectionListener and redraws with a dim background. Any other action, such as up or
 * cancel, resets choose to -1 and removes the background.
 */
package com.drabetro.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条，按下或滑过某个字母时跳到该分组
 */
public class BladeView extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private SectionListener listener;
	private final Paint paint = new Paint();
	/**
	 * Index of the slot under the finger, or -1 when the bar is not touched; onDraw uses it to
	 * decide on the background.
	 */
	private int choose = -1;

	public BladeView(Context context) {
		super(context);
		init();
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12sp converted to pixels for the current display.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(SectionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (choose != -1) {
			canvas.drawColor(0x33000000);
		}
		// All 27 letters share the height; a height of 540px gives 20px per slot.
		float itemHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at the slot top plus half of (slot height + text size), which
			// roughly centers the glyph: slot 1 with 20px slots and 12px text gets a baseline of
			// 20 + 16 = 36.
			canvas.drawText(LETTERS[i], x, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y=45 in a 540px view gives 45/540*27 = 2.25, which becomes 2 ("B"). Y at or
		// past the bottom gives 27 or more and is ignored below; the int cast truncates toward
		// zero, so a slightly negative Y maps to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Reports only when the slot changes, so moving within one letter calls the
				// listener just once.
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (listener != null) {
						listener.scrollToSection(LETTERS[index]);
					}
					invalidate();
				}
				break;
			default:
				choose = -1;
				invalidate();
				break;
		}
		// Consumes every event so the move and up events keep arriving at this view.
		return true;
	}
}

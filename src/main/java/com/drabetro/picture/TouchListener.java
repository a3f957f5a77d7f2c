/*
 * When the finger lifts, schedules the activity's updateTask 300 ms later, so the row check runs
 * after the scroll settles. It returns false so the view still handles the touch.
 */
package com.drabetro.picture;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指离开滚动区域后，等滚动停下再判断当前行
 */
class TouchListener implements View.OnTouchListener {

	final ContentActivity	activity;

	TouchListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Removing the pending task first keeps only one check queued when lifts come in quick
			// succession.
			activity.handler.removeCallbacks(activity.updateTask);
			activity.handler.postDelayed(activity.updateTask, 300);
		}
		return false;
	}
}

/*
 * Scrolls the post list back to the top on a double tap, counting touch-downs in the activity's
 * tapCount and tap-time fields.
 */
package com.rallevel.vxin.group.ui;

import android.view.MotionEvent;
import android.view.View;

class DoubleTapScrollListener implements View.OnTouchListener {
	final GroupInfomationActivity activity;
	DoubleTapScrollListener(GroupInfomationActivity groupInfomationActivity) { activity = groupInfomationActivity; }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.tapCount = activity.tapCount + 1;
			if (activity.tapCount == 1) {
				activity.firstTapTime = System.currentTimeMillis();
			} else if (activity.tapCount == 2) {
				activity.secondTapTime = System.currentTimeMillis();
				// With downs at 0 ms and 700 ms, the list scrolls. With downs at 0 and 1500 ms
				// nothing happens, but the counters still reset, so the next down starts a new
				// pair.
				if (activity.secondTapTime - activity.firstTapTime < 1000) {
					activity.listView.smoothScrollToPosition(0);
				}
				activity.tapCount = 0;
				activity.firstTapTime = 0;
				activity.secondTapTime = 0;
			}
		}
		// Returning true consumes every touch event on the view.
		return true;
	}

}

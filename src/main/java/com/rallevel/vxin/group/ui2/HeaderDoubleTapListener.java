/*
 * Turns two quick taps into a scroll to the top of the call list. Each ACTION_DOWN increments
 * fragment.position: the first tap stamps lastLoadTime, and the second stamps lastRefreshTime,
 * scrolls if the gap is under 1000 ms, and resets all three fields. For example, taps at 5000 and
 * 5600 ms scroll, but taps at 5000 and 6500 ms do not.
 */
package com.rallevel.vxin.group.ui2;

import android.view.MotionEvent;
import android.view.View;

class HeaderDoubleTapListener implements View.OnTouchListener {
    final CallLogFragment fragment;

	HeaderDoubleTapListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.position++;
            if (fragment.position == 1) {
                fragment.lastLoadTime = System.currentTimeMillis();
            } else if (fragment.position == 2) {
                fragment.lastRefreshTime = System.currentTimeMillis();
                if (fragment.lastRefreshTime - fragment.lastLoadTime < 1000) {
                	fragment.listView.smoothScrollToPosition(0);
                }
                fragment.position = 0;
                fragment.lastLoadTime = 0L;
                fragment.lastRefreshTime = 0L;
            }
        }
		// Returning true consumes every touch event, so the view's own onTouchEvent never runs.
		return true;
	}
}

/*
 * Declares one hook that receives a MotionEvent and returns a boolean decision about it.
 */
package com.rallevel.vxin.common.view;

import android.view.MotionEvent;

public interface TouchInterceptor {
	public boolean onInterceptTouch(MotionEvent e);
}

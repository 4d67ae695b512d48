package com.rallevel.vxin.app.ui;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements android.view.View.OnTouchListener {
	DragTouchListener(CallingFloatWindow callingfloatwindow) {
		super();
		callingWindow = callingfloatwindow;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		// Remember the window offset and the raw finger position.
		case MotionEvent.ACTION_DOWN:
			startX = callingWindow.layoutParams.x;
			startY = callingWindow.layoutParams.y;
			downX = (int) motionEvent.getRawX();
			downY = (int) motionEvent.getRawY();
			break;

		// Raw coordinates are used because the window moves under the
		// finger. For example, start x 0, down at 100, now at 160 gives x 60.
		case MotionEvent.ACTION_MOVE:
			int i = (int) motionEvent.getRawX() - downX;
			int j = (int) motionEvent.getRawY() - downY;
			callingWindow.layoutParams.x = i + startX;
			callingWindow.layoutParams.y = j + startY;
			callingWindow.windowManager.updateViewLayout(
					callingWindow.rootLayout, callingWindow.layoutParams);
			break;
		default:
			break;
		}
		// The event is not consumed, so the view still handles it.
		return false;
	}

	int downX;
	int downY;
	int startX;
	int startY;
	final CallingFloatWindow callingWindow;
}

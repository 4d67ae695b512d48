/*
 * Close-icon handler for CallingFloatWindow: removes the window's rootLayout from its
 * windowManager at once, so the card is gone until the next show().
 */
package com.rallevel.vxin.app.ui;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	CloseClickListener(CallingFloatWindow callingfloatwindow) {
		super();
		callingWindow = callingfloatwindow;
	}

	@Override
	public void onClick(View view) {
		/** 删除悬浮窗口 */
		callingWindow.windowManager.removeViewImmediate(callingWindow.rootLayout);
	}

	final CallingFloatWindow callingWindow;
}

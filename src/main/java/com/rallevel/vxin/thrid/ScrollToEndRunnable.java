/*
 * Runnable that scrolls the activity's company tree history view all the way to its right end
 * using FOCUS_RIGHT.
 */
package com.rallevel.vxin.thrid;

import android.widget.ScrollView;

class ScrollToEndRunnable implements Runnable {
	final SelectCuserActivity activity;
	ScrollToEndRunnable(SelectCuserActivity paramsearchFragment) {
		activity = paramsearchFragment;
	}
	
	 @Override
     public void run() {                
		activity.companyTreeHistory.fullScroll(ScrollView.FOCUS_RIGHT);
     }
}

/*
 * Runnable that scrolls the horizontalScrollView of AddMemberBaseActivity fully to the right, so
 * its last item is visible.
 */
package com.rallevel.vxin.companet;

import android.view.View;

class ListScrollRunnable implements Runnable {
	final AddMemberBaseActivity owner;
	ListScrollRunnable(AddMemberBaseActivity owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}

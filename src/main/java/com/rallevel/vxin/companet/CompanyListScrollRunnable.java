/*
 * Runnable that scrolls the company tree history view fully to its right end, so its last entry is
 * visible.
 */
package com.rallevel.vxin.companet;

import android.view.View;

class CompanyListScrollRunnable implements Runnable {
	final AddCompanyCotactActivity activity;
	CompanyListScrollRunnable(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.companyTreeHistory.fullScroll(View.FOCUS_RIGHT);
	}
}

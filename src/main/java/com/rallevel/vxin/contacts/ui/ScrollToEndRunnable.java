/*
 * Scrolls the breadcrumb strip fully right so the newest, last department entry is visible.
 */
package com.rallevel.vxin.contacts.ui;

import android.widget.HorizontalScrollView;

class ScrollToEndRunnable implements Runnable {
	
	final CompanyContactsFragment outer;
	
	ScrollToEndRunnable(CompanyContactsFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.historyScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
	
}

/*
 * Handles PhotoBigActivity menu clicks by returning false for every item, which leaves the click
 * unconsumed for Android's other menu handling.
 */
package com.rallevel.vxin.personcenter.activity;

import android.view.MenuItem;

class PhotoMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final PhotoBigActivity activity;
	PhotoMenuItemClickListener(PhotoBigActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

}

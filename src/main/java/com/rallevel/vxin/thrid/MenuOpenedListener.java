package com.rallevel.vxin.thrid;

import com.slidingmenu.lib.SlidingMenu;

/**
 * Reloads the group settings menu each time it finishes opening.
 */
class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
	final ShareByMsg activity;

	MenuOpenedListener(ShareByMsg activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		if (activity.messageFragment != null) {
			activity.messageFragment.refresh();
		}
	}
}

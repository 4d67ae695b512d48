/*
 * Closes the activity it was built with when the close-main-tab broadcast arrives; any other
 * action is ignored.
 */
package com.rallevel.vxin.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the activity on "com.rallevel.vxin.CLOSE_MAIN_TAB" (sent on logout).
 */
class CloseMainTabReceiver extends BroadcastReceiver {

	private final Activity activity;

	CloseMainTabReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant comes first, so a null action just fails the match.
		if ("com.rallevel.vxin.CLOSE_MAIN_TAB".equals(intent.getAction())) {
			activity.finish();
		}
	}
}

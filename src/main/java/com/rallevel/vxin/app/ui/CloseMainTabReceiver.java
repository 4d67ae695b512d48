/*
 * Finishes the HostMainFragmentActivity it was built with when a broadcast with action
 * com.rallevel.vxin.CLOSE_MAIN_TAB arrives; every other action is ignored.
 */
package com.rallevel.vxin.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseMainTabReceiver extends BroadcastReceiver {
	final HostMainFragmentActivity activity;
	
	CloseMainTabReceiver(HostMainFragmentActivity hostmainfragmentactivity) {
		super();
		activity = hostmainfragmentactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.rallevel.vxin.CLOSE_MAIN_TAB"
				.equals(intent.getAction())) {
			activity.finish();
		}
	}
}

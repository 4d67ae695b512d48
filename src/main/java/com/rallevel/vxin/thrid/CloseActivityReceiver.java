package com.rallevel.vxin.thrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the share chat on the "closeActivityFlag" broadcast; other actions are ignored.
 */
class CloseActivityReceiver extends BroadcastReceiver {
	final ShareByMsg activity;

	CloseActivityReceiver(ShareByMsg activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("closeActivityFlag".equals(intent.getAction())) {
			activity.finish();
		}
	}
}

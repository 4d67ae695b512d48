/*
 * Passes the token-change broadcast on to the BaseActivity that registered it by calling its
 * onTokenChanged, ignoring any other action.
 */
package com.rallevel.vxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActivityTokenReceiver extends BroadcastReceiver {
	BaseActivity activity;

	public ActivityTokenReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.rallevel.vxin.tokenchanage".equals(action)) {
			activity.onTokenChanged();
		}
	}
}

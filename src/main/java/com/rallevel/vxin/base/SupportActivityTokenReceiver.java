/*
 * Passes the token-change broadcast on to the BaseMainActivity that registered it by calling its
 * onTokenChanged; any other action is ignored.
 */
package com.rallevel.vxin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SupportActivityTokenReceiver extends BroadcastReceiver {
	BaseMainActivity activity;

	public SupportActivityTokenReceiver(BaseMainActivity activity) {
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

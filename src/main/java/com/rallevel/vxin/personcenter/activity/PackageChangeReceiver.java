package com.rallevel.vxin.personcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was installed, removed or replaced: the detail screen reads its app again.
 */
class PackageChangeReceiver extends BroadcastReceiver {

	final AppDetailActivity activity;

	PackageChangeReceiver(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.sendEmptyMessage(0);
	}
}

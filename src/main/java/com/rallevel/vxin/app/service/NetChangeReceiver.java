package com.rallevel.vxin.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Connectivity changes, handed to the service that keeps the SIP registration up.
 */
class NetChangeReceiver extends BroadcastReceiver {
	final ListenNetStateService service;

	NetChangeReceiver(ListenNetStateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.onNetworkChanged(context, intent);
	}
}

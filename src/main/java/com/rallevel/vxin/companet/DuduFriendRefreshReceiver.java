/*
 * Handles any broadcast it receives, without checking the action. It asks GroupContactManager for
 * system contacts and routes the result to DuduFriendRefreshCallback, which filters the installed
 * users and refreshes the friend list.
 */
package com.rallevel.vxin.companet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentarel.api.GroupContactManager;

public class DuduFriendRefreshReceiver extends BroadcastReceiver {
	final AddDuduFriendActivity activity;
	public DuduFriendRefreshReceiver(AddDuduFriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		GroupContactManager.getInstance().getSystemContact(activity.mContext, false,
				new DuduFriendRefreshCallback(this));	
	}
}

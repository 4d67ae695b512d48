/*
 * Forwards stateAction broadcasts, sent by FailFragment and the download and sync callbacks, to
 * the activity's onStateChanged. Other actions are ignored.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.contacts.status.ContactStatus;

public class RefreshReceiver extends BroadcastReceiver {
	
	final CompanyContactsActivity activity;
	
	public RefreshReceiver(CompanyContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ContactStatus.stateAction)) {

			activity.onStateChanged();
		}
	}
}

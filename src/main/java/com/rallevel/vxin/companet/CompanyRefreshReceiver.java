/*
 * Rebuilds the company contact screen when a broadcast with ContactStatus.refreshAction arrives.
 * It clears the ll_container layout and then calls initView to fill the screen again.
 */
package com.rallevel.vxin.companet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.status.ContactStatus;

public class CompanyRefreshReceiver extends BroadcastReceiver {
	final AddCompanyCotactActivity activity;
	public CompanyRefreshReceiver(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ContactStatus.refreshAction)) {
			ViewGroup parent = (ViewGroup) activity.findViewById(R.id.ll_container);
			// All children of the container are removed before initView runs, so the screen is
			// rebuilt from an empty layout.
			parent.removeAllViews();
			
			activity.initView();
		}
	}
}

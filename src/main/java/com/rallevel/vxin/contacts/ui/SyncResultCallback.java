package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.widget.Toast;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.status.ContactStatus;

/**
 * Sets ContactStatus.status to 3 on success, or to 2 with a toast of the message otherwise, then
 * broadcasts stateAction so RefreshReceiver can react.
 */
class SyncResultCallback implements ResultCallback {

	final CompanyContactsActivity activity;
	
	SyncResultCallback(CompanyContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result result) {
		if (result != null && result.getCode() == 0) {
			ContactStatus.status = 3;
		} else {
			if (result != null) {
				Toast.makeText(activity.mContext, result.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			ContactStatus.status = 2;
		}
		
		Intent intent = new Intent(ContactStatus.stateAction);
		activity.sendBroadcast(intent);
	}
	
}

/*
 * Records the outcome of a contact update in ContactStatus.status and then broadcasts
 * com.callarix.contact.update so receivers can react.
 */
package com.rallevel.vxin.companet;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.utils.ToastUtils;

class ContactUpdateCallback implements ResultCallback {
	final AddCompanyCotactActivity activity;
	ContactUpdateCallback(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result result) {
		// Code 0 sets status 3. A failure or a null result sets 2, and only a non-null failure
		// shows its message as a long toast.
		if(result != null && result.getCode() == 0){
			ContactStatus.status = 3;
		} else {
			ContactStatus.status = 2;
			if (result != null) {
				ToastUtils.toastLong(activity.getApplicationContext(),
						result.getMessage());
			}
		}
		// The broadcast is sent on success and failure alike.
		Intent intent = new Intent("com.callarix.contact.update");
		activity.sendBroadcast(intent);
	}
	
}

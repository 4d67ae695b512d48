/*
 * Finishes a contact update request by recording success or failure in the shared
 * ContactStatus.status value. On failure it shows the result's message. In every case it then
 * broadcasts the contact-update action so receivers can rebuild their views.
 */
package com.rallevel.vxin.thrid;

import android.content.Intent;
import android.widget.Toast;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.status.ContactStatus;

class ContactUpdateCallback implements ResultCallback {
	final SelectCuserActivity activity;
	ContactUpdateCallback(SelectCuserActivity paramsearchFragment) {
		activity=paramsearchFragment;
}
	
	public void onResult(Result result) {
		// A null result counts as failure (status 2) but has no message to show; only code 0 sets
		// status 3.
		if(result != null &&  result.getCode() ==0 )
			ContactStatus.status = 3;
		else {
			ContactStatus.status = 2;
			if (result != null)
				Toast.makeText(activity.getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
			}
		
		Intent intent = new Intent("com.callarix.contact.update");
		activity.sendBroadcast(intent);
	}
}

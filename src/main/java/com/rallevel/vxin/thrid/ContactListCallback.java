/*
 * Receives the result of an asynchronous contact-list request, casts its data to a List, and
 * passes it to the activity's contacts adapter through updateContacts.
 */
package com.rallevel.vxin.thrid;

import java.util.List;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class ContactListCallback implements ResultCallback {
	final SelectCuserActivity activity;
    ContactListCallback(SelectCuserActivity paramsearchFragment) {
		activity = paramsearchFragment;
	}

	public void onResult(Result result) {
		activity.contactsAdapter.updateContacts((List) result.getData());
	}
}

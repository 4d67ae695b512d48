package com.rallevel.vxin.contacts.ui;

import android.content.Intent;
import android.widget.Toast;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.contacts.status.ContactStatus;

/**
 * On success it only rebroadcasts, leaving state unchanged. On failure it sets state 2,
 * broadcasts, then toasts the message.
 */
class FailResultCallback implements ResultCallback {
	
	final FailFragment outer;
	
	FailResultCallback(FailFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(Result result) {
		if (result != null && result.getCode() == 0) {
			Intent intent = new Intent(ContactStatus.stateAction);
			outer.mContext.sendBroadcast(intent);

		} else {
			ContactStatus.status = 2;
			Intent intent = new Intent(ContactStatus.stateAction);
			outer.mContext.sendBroadcast(intent);
			if (result != null) {
				Toast.makeText(outer.mContext, result.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}

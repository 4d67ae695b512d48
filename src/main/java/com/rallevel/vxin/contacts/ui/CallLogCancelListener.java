/*
 * Cancel handler for the clear-all-records confirm dialog: it dismisses the activity's shared
 * dialog and sets that field back to null.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class CallLogCancelListener implements OnBtnCancleListener {

	final CallLogDetailActivity activity;

	CallLogCancelListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
	}
}

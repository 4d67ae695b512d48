/*
 * Cancel handler for the conference rename dialog: it dismisses the activity's shared dialog, sets
 * the field to null and leaves the name unchanged.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class ConferenceNameCancelListener implements OnBtnCancleListener {

	final CallLogDetailActivity activity;

	ConferenceNameCancelListener(CallLogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog = null;
	}
}

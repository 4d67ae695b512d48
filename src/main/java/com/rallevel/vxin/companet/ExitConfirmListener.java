/*
 * Handles a confirm dialog's answer for an AddMemberBaseActivity: onResult always dismisses the
 * dialog, and only result 0 sets RESULT_OK and finishes the activity; any other value leaves it
 * open.
 */
package com.rallevel.vxin.companet;

import android.app.Activity;
import com.rallevel.vxin.utils.DialogFactory;

class ExitConfirmListener implements ActionResultListener {
	@Override
	public void setListener(ActionResultListener onExitListener) {
	}

	@Override
	public void onResult(int i) {
		DialogFactory.dismissDialog();
		if (i == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	final AddMemberBaseActivity activity;

	ExitConfirmListener(AddMemberBaseActivity addmembertogroupbaseactivity) {
		activity = addmembertogroupbaseactivity;
	}
}

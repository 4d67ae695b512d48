/*
 * Closes the company contact screen with RESULT_OK once an action reports status 0, while any
 * other status only dismisses the loading dialog.
 */
package com.rallevel.vxin.companet;

import android.app.Activity;

import com.rallevel.vxin.utils.DialogFactory;

class CompanyFinishListener implements ActionResultListener {
	final AddCompanyCotactActivity activity;
	CompanyFinishListener(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setListener(ActionResultListener listener) {
		
	}

	@Override
	public void onResult(int status) {
		// The dialog is dismissed for every status, so a nonzero status leaves the activity open
		// with no dialog showing.
		DialogFactory.dismissDialog();
		if (status == 0) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

}

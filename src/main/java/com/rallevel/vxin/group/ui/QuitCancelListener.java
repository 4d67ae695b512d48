/*
 * Cancel button of the leave-group confirm dialog. It closes the dialog and clears the activity's
 * confirmDialog field, so the closed dialog is no longer referenced.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class QuitCancelListener implements OnBtnCancleListener {
	
	final GroupInfomationActivity activity;
	
	QuitCancelListener(GroupInfomationActivity groupInfomationActivity) { activity= groupInfomationActivity; }

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
	}

}

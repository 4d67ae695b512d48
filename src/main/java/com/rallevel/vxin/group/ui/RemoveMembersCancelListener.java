/*
 * Cancel button of the remove-members confirm dialog. It closes the dialog and clears the
 * activity's confirmDialog field, so the closed dialog is no longer referenced.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class RemoveMembersCancelListener implements OnBtnCancleListener {

	final GroupMemberActivity activity;
	RemoveMembersCancelListener(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }
	
	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
	}

}

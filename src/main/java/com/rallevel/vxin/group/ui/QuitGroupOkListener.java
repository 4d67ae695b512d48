/*
 * Confirm button of the leave-group dialog. It closes and forgets the dialog, then asks
 * GroupContactManager to remove the user from the current group. QuitGroupCallback reaches the
 * activity through this listener.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class QuitGroupOkListener implements OnBtnOKListener {
	
	final GroupInfomationActivity activity;
	QuitGroupOkListener(GroupInfomationActivity groupInfomationActivity) { activity= groupInfomationActivity; }

	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		GroupContactManager.getInstance().delGroup(
				activity.mContext, activity.group.getGroupId(),
				new QuitGroupCallback(this));

	}

}

/*
 * Confirm button of the dissolve dialog. It closes and forgets the dialog first, then asks
 * GroupContactManager to dissolve the current group. DissolveGroupCallback reaches the activity
 * through this listener's field.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class DissolveGroupOkListener implements OnBtnOKListener {
	
	final GroupInfomationActivity activity;
	DissolveGroupOkListener(GroupInfomationActivity groupInfomationActivity){ activity = groupInfomationActivity; }

	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
		GroupContactManager.getInstance().dissolveGroup(
				activity.mContext, activity.group.getGroupId(),
				new DissolveGroupCallback(this));
	}

}

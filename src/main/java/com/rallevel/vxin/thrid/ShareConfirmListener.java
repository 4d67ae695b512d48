/*
 * Handles the confirm button of the share-to-group dialog. It dismisses the dialog and clears the
 * activity's progressDialog field, finishes the activity, then calls forwardToSession with the
 * chosen group's id and name.
 */
package com.rallevel.vxin.thrid;

import android.view.View;

import com.app.cache.model.Group;
import com.rallevel.vxin.utils.DialogFactory;

class ShareConfirmListener implements DialogFactory.OnBtnOKListener {
	
	final GroupItemClickListener owner;
	private final Group item;
	
	ShareConfirmListener(GroupItemClickListener owner, Group item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		owner.activity.progressDialog.dismiss();
		owner.activity.progressDialog = null;
		owner.activity.finish();
		//跳转到聊天室界面
		owner.activity.forwardToSession(item.getGroupId(), item.getGroupName());
	}
}

/*
 * Handles the cancel button of the share-to-group dialog opened by GroupItemClickListener. It
 * dismisses the dialog and clears the activity's progressDialog field before removing the group's
 * pending selection.
 */
package com.rallevel.vxin.thrid;

import android.view.View;

import com.app.cache.model.Group;
import com.rallevel.vxin.utils.DialogFactory;

/**
 * 取消分享监听
 *
 */
class ShareCancelListener implements DialogFactory.OnBtnCancleListener {
	
	final GroupItemClickListener owner;
	private final Group item;
	ShareCancelListener(GroupItemClickListener owner, Group item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		owner.activity.progressDialog.dismiss();
		owner.activity.progressDialog = null;
		
		// Undoes the selected mark set on click and redraws the list.
		item.setSelected(false);
		owner.activity.groupAdapter.notifyDataSetChanged();
	}
}

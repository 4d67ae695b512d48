/*
 * Handles the cancel button of the call-log delete confirmation by dismissing the fragment's
 * shared confirmDialog and then clearing that reference.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class CallLogDeleteCancelListener implements DialogFactory.OnBtnCancleListener {
    final CallLogFragment fragment;

	CallLogDeleteCancelListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
		fragment.confirmDialog = null;
	}
}

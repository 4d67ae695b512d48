/*
 * Handles the cancel button of the clear-all-messages dialog by dismissing MessageListFragment's
 * confirmDialog and then dropping the reference.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class ClearMessagesCancelListener implements DialogFactory.OnBtnCancleListener {
    final MessageListFragment fragment;

	ClearMessagesCancelListener(MessageListFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.confirmDialog.dismiss();
        fragment.confirmDialog = null;
	}
}

/*
 * Cancel handler for the picture delete confirmation: it closes the dialog and clears
 * MessagePicActivity.confirmDialog, leaving the selection as it is.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class PicDeleteCancelListener implements OnBtnCancleListener {

	final MessagePicActivity activity;

	PicDeleteCancelListener(MessagePicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
	}
}

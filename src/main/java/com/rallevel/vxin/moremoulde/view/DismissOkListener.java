/*
 * On confirm, closes the activity's current dialog first and then asks the activity to show its
 * delete dialog.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DismissOkListener implements DialogFactory.OnBtnOKListener {
	final FeedBackDetailActivity activity;

	DismissOkListener(FeedBackDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.showDeleteDialog();
	}
}

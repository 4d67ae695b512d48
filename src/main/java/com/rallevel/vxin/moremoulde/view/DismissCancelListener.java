/*
 * Closes the activity's current confirm dialog when its cancel button is pressed, and changes
 * nothing else.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DismissCancelListener implements DialogFactory.OnBtnCancleListener {
	final FeedBackDetailActivity activity;

	DismissCancelListener(FeedBackDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}

/*
 * Cancel handler for showCancelDialog: dismisses the helper's alertDialog and sets the field to
 * null, leaving the page open.
 */
package com.rallevel.vxin.group.helper;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class GroupCancelListener implements OnBtnCancleListener {
	final GroupDialogHelper outer;

	GroupCancelListener(GroupDialogHelper outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.alertDialog.dismiss();
		outer.alertDialog = null;
	}
}

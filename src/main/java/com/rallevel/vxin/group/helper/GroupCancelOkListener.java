/*
 * Confirm handler for showCancelDialog: finishes the activity without setting a result or
 * dismissing the dialog itself. The context must be an Activity for the cast to succeed.
 */
package com.rallevel.vxin.group.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class GroupCancelOkListener implements OnBtnOKListener {
	private final Context context;
	final GroupDialogHelper outer;

	GroupCancelOkListener(GroupDialogHelper outer, Context context) {
		this.outer = outer;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		((Activity) context).finish();
	}
}

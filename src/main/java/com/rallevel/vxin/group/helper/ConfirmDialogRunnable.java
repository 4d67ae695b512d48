/*
 * Builds the confirm dialog when run, as posted by showConfirmDialogDelayed, and stores it in the
 * helper's dialog field; both button listeners get this runnable so they can dismiss and clear
 * that same field.
 */
package com.rallevel.vxin.group.helper;

import android.content.Context;

import com.rallevel.vxin.utils.DialogFactory;

class ConfirmDialogRunnable implements Runnable {
	final GroupDialogHelper outer;
	private final Context context;
	private final String msg;

	ConfirmDialogRunnable(GroupDialogHelper outer, Context context, String content) {
		this.outer = outer;
		this.context = context;
		this.msg = content;
	}

	@Override
	public void run() {
		outer.dialog = DialogFactory.createConfirmDialog(context, "提示",
				msg, "确定", "取消", new ConfirmOkListener(this, context),
				new ConfirmCancelListener(this));
	}
}

/*
 * Cancel handler for the dialog built by ConfirmDialogRunnable: it reaches the helper through the
 * runnable, dismisses its dialog and clears the field.
 */
package com.rallevel.vxin.group.helper;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class ConfirmCancelListener implements OnBtnCancleListener {
	final ConfirmDialogRunnable outer;

	ConfirmCancelListener(ConfirmDialogRunnable outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.outer.dialog.dismiss();
		outer.outer.dialog = null;
	}
}

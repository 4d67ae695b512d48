/*
 * Confirm handler: dismisses and clears the helper's dialog, then sets RESULT_OK on the activity
 * and finishes it. The stored context must be an Activity, or the casts throw ClassCastException.
 */
package com.rallevel.vxin.group.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;

class ConfirmOkListener implements OnBtnOKListener {
	private final Context context;
	final ConfirmDialogRunnable outer;

	ConfirmOkListener(ConfirmDialogRunnable outer, Context context) {
		this.outer = outer;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		outer.outer.dialog.dismiss();
		outer.outer.dialog = null;
		((Activity) context).setResult(Activity.RESULT_OK);
		((Activity) context).finish();
	}
}

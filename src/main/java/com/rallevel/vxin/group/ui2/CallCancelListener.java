/*
 * Cancel handler for the call confirmation dialog: it dismisses the fragment's confirmDialog and
 * then clears the field, so the next tap builds a fresh dialog.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class CallCancelListener implements OnBtnCancleListener {

	final ContactItemClickListener listener;

	CallCancelListener(ContactItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.contactFragment.confirmDialog.dismiss();
		listener.contactFragment.confirmDialog = null;

	}
}

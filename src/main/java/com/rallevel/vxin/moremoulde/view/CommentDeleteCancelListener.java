/*
 * Closes the delete-comment confirmation dialog when its cancel button is pressed, reaching the
 * dialog through the click listener that opened it.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class CommentDeleteCancelListener implements DialogFactory.OnBtnCancleListener {
	final CommentDeleteClickListener listener;

	CommentDeleteCancelListener(CommentDeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.adapter.activity.confirmDialog.dismiss();
	}
}

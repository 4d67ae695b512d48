/*
 * Closes the delete-confirmation dialog on cancel and clears owner.confirmDialog; it expects that
 * dialog to be set when clicked.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DeleteCommentCancelListener implements
		DialogFactory.OnBtnCancleListener {
	final CommentAdapter owner;

	DeleteCommentCancelListener(CommentAdapter commentAdapter) {
		owner = commentAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDialog.dismiss();
		owner.confirmDialog = null;
	}
}

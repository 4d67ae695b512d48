/*
 * Handles the OK button of the delete-comment dialog. It closes and clears owner.confirmDialog,
 * then starts a DeleteCommentTask that shows a progress dialog.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;

class DeleteCommentConfirmListener implements
		DialogFactory.OnBtnOKListener {
	final CommentAdapter owner;
	private final Context context;
	private final String dynamicId;
	private final LinearLayout commentLayout;
	private final View itemView;

	DeleteCommentConfirmListener(CommentAdapter commentAdapter,
			Context context2, String dynamicId2, LinearLayout commentsLayout,
			View view) {
		owner = commentAdapter;
		context = context2;
		dynamicId = dynamicId2;
		commentLayout = commentsLayout;
		itemView = view;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDialog.dismiss();
		owner.confirmDialog = null;
		// The same context serves as the task's executor context and for its toasts; commentLayout
		// and itemView let the task remove the row on success.
		ProgressExecutor task = new DeleteCommentTask(this, context,
				context, dynamicId, commentLayout, itemView);
		task.setShowProgressDialog(true);
		task.start();
	}
}

/*
 * Runs when the delete confirmation is accepted: it closes the dialog and posts the comment's id
 * to the activity's handler with message code 3.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Message;
import android.view.View;

import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackCommentInfo;
import com.rallevel.vxin.utils.DialogFactory;

/**
*确认删除评论点击事件监听器
*/
class CommentDeleteOkListener implements DialogFactory.OnBtnOKListener {
	final CommentDeleteClickListener listener;
	private final FeedbackCommentInfo comment;

	CommentDeleteOkListener(CommentDeleteClickListener listener, FeedbackCommentInfo comment) {
		this.listener = listener;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		listener.adapter.activity.confirmDialog.dismiss();
		Message message = new Message();
		message.what = 3;
		// The id travels in obj, so whatever handles code 3 must read the comment id back from
		// there.
		message.obj = comment.getId();
		listener.adapter.activity.handler.sendMessage(message);
	}
}

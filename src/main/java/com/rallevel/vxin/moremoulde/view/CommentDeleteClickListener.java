/*
 * Handles a tap on a comment's delete icon by building a confirm dialog and storing it on the
 * activity. The confirm button is wired to post the delete for this comment, and the cancel button
 * to dismiss the dialog.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackCommentInfo;
import com.rallevel.vxin.utils.DialogFactory;

/**
*删除评论点击事件监听器
*/
class CommentDeleteClickListener implements android.view.View.OnClickListener{
	/**
	 * Package-visible so both dialog button listeners can reach the activity and its confirmDialog
	 * through it.
	 */
	final CommentListAdapter adapter;
	private final FeedbackCommentInfo comment;

	/**
	*构造方法
	*@param adapter 评论列表适配器
	*@param comment 评价
	*/
	CommentDeleteClickListener(CommentListAdapter adapter, FeedbackCommentInfo comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.confirmDialog = DialogFactory.createConfirmDialog(adapter.activity.mContext, "提示",
				"确定要删除？", "删除", "取消", new CommentDeleteOkListener(this, comment),
				new CommentDeleteCancelListener(this));
	}
}

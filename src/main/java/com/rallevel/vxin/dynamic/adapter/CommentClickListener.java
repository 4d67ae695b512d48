package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevel.vxin.dynamic.bean.PostData;

/**
 * Opens the delete confirmation for one comment view inside a post's comment list.
 */
class CommentClickListener implements View.OnClickListener {
	final CommentAdapter owner;
	private final PostData dynamic;
	private final Context context;
	private final View itemView;
	private final LinearLayout commentList;

	CommentClickListener(CommentAdapter commentAdapter, PostData bean,
			Context context, View view, LinearLayout commentsLayout) {
		owner = commentAdapter;
		dynamic = bean;
		this.context = context;
		itemView = view;
		commentList = commentsLayout;
	}

	@Override
	public void onClick(View v) {
		// The comment id goes to showDeleteDialog together with the view and its container, so the
		// view can be removed later.
		String commentId = dynamic.getCommentId();
		owner.showDeleteDialog(context, commentId, itemView, commentList);
	}
}

/*
 * Deletes one comment on the server and removes its view from the comment layout when the reply
 * reports success. execute calls deleteComment with owner's getUserId value and the id; doResult
 * casts the reply to a String and hands it to onDeleteResult.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.ToastUtils;

class DeleteCommentTask extends ProgressExecutor {
	final DeleteCommentConfirmListener parent;
	private final Context context;
	private final String dynamicId;
	private final LinearLayout layout;
	private final View itemView;

	DeleteCommentTask(DeleteCommentConfirmListener deleteCommentConfirmListener,
			Context executionContext, Context ctx, String recordId,
			LinearLayout removeContainer, View itemContainer) {
		super(executionContext);
		parent = deleteCommentConfirmListener;
		context = ctx;
		dynamicId = recordId;
		layout = removeContainer;
		itemView = itemContainer;
	}

	public String deleteComment() {
		return PostRequestBuilder.create().deleteComment(context,
				parent.owner.getUserId(), dynamicId);
	}

	public void onDeleteResult(String responseStr) {
		// A null or empty reply and any code other than "0" show the same failure toast and leave
		// the view in place.
		if (TextUtils.isEmpty(responseStr)) {
			ToastUtils.show(context, "删除评论失败，请稍后重试.");
			return;
		}
		String[] retArr = PostRequestBuilder.create().parseRetcodeAndMessage(
				responseStr);
		// Only element 0 equal to "0" counts as success; a null array or a null element 0 is
		// treated as failure.
		if (retArr != null && retArr[0] != null && retArr[0].equals("0")) {
			layout.removeView(itemView);
		} else {
			ToastUtils.show(context, "删除评论失败，请稍后重试.");
		}
	}

	@Override
	public void doResult(Object obj) {
		String responseStr = (String) obj;
		onDeleteResult(responseStr);
	}

	@Override
	public Object execute() {
		return deleteComment();
	}
}

/*
 * Deletes one comment over the network in the background and reports the outcome on the activity.
 * doInBackground sends the request with the stored comment id, and onSuccess passes the reply
 * string to handleResult. handleResult parses the reply and treats a first value of "0" as
 * success.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.ToastUtils;

/**
*删除评论task
*/
class CommentDeleteTask extends LoadingTask {
	final FeedBackDetailActivity activity;
	private final String cId;

	/**
	*构造方法
	@param activity 意见反馈详情页
	@param context 上下文对象
	@param commentId 评论id
	*/
	CommentDeleteTask(FeedBackDetailActivity activity, Context context, String commentId) {
		super(context);
		this.activity = activity;
		cId = commentId;
	}

	@Override
	public void onSuccess(Object paramObject) {
		handleResult((String) paramObject);
	}

	/**
	 * 处理网络返回
	 * 
	 * @param result
	 *            网络返回结果
	 */
	public void handleResult(String result) {
		// An empty or null reply gets the error toast, and parsing is skipped.
		if (TextUtils.isEmpty(result)) {
			ToastUtils.show(activity.mContext,
					"删除评论异常，请稍后重试.");
			return;
		}

		String[] resultVals = FeedBackResponseParser.parseResult(result);
		// Success needs a non-null parse result whose first element is exactly "0". A null array
		// or any other code falls through to the same toast.
		if (resultVals != null && resultVals[0] != null
				&& resultVals[0].equals("0")) {
			// 删除成功
			activity.showSubmitDialog();
		} else {
			ToastUtils.show(activity.mContext,
					"删除评论异常，请稍后重试.");
		}
	}

	@Override
	public Object doInBackground() {
		return executeAndNotify();
	}

	/**
	 * 进行网络请求，返回处理结果
	 * 
	 * @return 请求的返回结果
	 */
	public String executeAndNotify() {
		return FeedbackService.deleteFeedbackComment(activity.mContext, cId);
	}
}

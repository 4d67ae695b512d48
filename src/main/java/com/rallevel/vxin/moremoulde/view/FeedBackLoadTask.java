/*
 * Fetches the comments of the current feedback and signals the activity to refresh. doInBackground
 * requests them by activity.feedback's id. handleResult gives the reply to parseCommentList
 * together with the activity's context. When the first value is "0", it sends message code 2 to
 * the activity's handler. That message carries no object, so the comments themselves do not travel
 * with it.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.ToastUtils;

/**
*加载意见反馈详情task
*/
class FeedBackLoadTask extends LoadingTask {
	final FeedBackDetailActivity activity;

	/**
	*构造方法
	*@param activity 意见反馈详情页
	*@param context 上下文对象
	*/
	FeedBackLoadTask(FeedBackDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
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
		// An empty reply gets the same toast as a failed parse.
		if (TextUtils.isEmpty(result)) {
			ToastUtils.show(activity.mContext,
					"获取数据异常，请稍后重试.");
			return;
		}

		String[] resultVals = FeedBackResponseParser.parseCommentList(activity.mContext, result);
		if (resultVals != null && resultVals[0] != null
				&& resultVals[0].equals("0")) {
			// 获取成功
			Message localmessage = new Message();
			localmessage.what = 2;
			activity.handler.sendMessage(localmessage);
		} else {
			ToastUtils.show(activity.mContext,
					"获取数据异常，请稍后重试.");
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
		return FeedbackService.getFeedbackComment(
				activity.mContext,
				activity.feedback.getId());
	}
}

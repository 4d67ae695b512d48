/*
 * Deletes the whole feedback item shown on the detail page. doInBackground sends the delete for
 * activity.feedback's id, and onSuccess passes the reply to handleResult. handleResult closes the
 * activity when the parsed first value is "0". It shows an error toast on an empty reply or on any
 * other result.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.ToastUtils;

/**
*删除意见反馈task
*/
class FeedBackDeleteTask extends LoadingTask {
	final FeedBackDetailActivity activity;

	/**
	*构造方法
	*@param activity 意见反馈详情页
	*@param context 上下文对象
	*/
	FeedBackDeleteTask(FeedBackDetailActivity activity, Context context) {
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
		if (TextUtils.isEmpty(result)) {
			ToastUtils.show(activity.mContext,
					"删除异常，请稍后重试.");
			return;
		}

		String[] resultVals = FeedBackResponseParser.parseResult(result);
		if (resultVals != null && resultVals[0] != null
				&& resultVals[0].equals("0")) {
			// 删除成功
			activity.finish();
		} else {
			ToastUtils.show(activity.mContext,
					"删除异常，请稍后重试.");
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
		return FeedbackService.deleteFeedback(
				activity.mContext,
				activity.feedback.getId());
	}
}

/*
 * Posts the comment text held on the activity for the current feedback. On success it clears the
 * input, hides the soft keyboard and shows the activity's submit dialog. The request in
 * doInBackground reads activity.commentContent, so that field must be set before the task starts.
 * onSuccess hands the reply to handleResult, which treats a first parsed value of "0" as success
 * and shows a toast otherwise.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.ToastUtils;

import org.json.JSONException;

/**
*评论提交task
*/
class CommentSubmitTask extends LoadingTask {
	final FeedBackDetailActivity activity;

	/**
	*构造方法
	*@param activity 意见反馈详情页
	*@param context 上下文对象
	*/
	CommentSubmitTask(FeedBackDetailActivity activity, Context context) {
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
					"提交异常，请稍后重试.");
			return;
		}

		String[] resultVals = FeedBackResponseParser.parseResult(result);
		if (resultVals != null && resultVals[0] != null
				&& resultVals[0].equals("0")) {
			// 提交处理成功
			activity.commentContent = "";
			activity.commentEdit.setText("");
			InputMethodManager iManager = (InputMethodManager) activity.mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The edit box's window token picks the window whose keyboard is hidden. Flag 0 adds
			// no extra hide conditions.
			iManager.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
			activity.showSubmitDialog();
		} else {
			ToastUtils.show(activity.mContext,
					"提交异常，请稍后重试.");
		}
	}

	@Override
	public Object doInBackground() throws JSONException {
		return executeAndNotify();
	}

	/**
	 * 进行网络请求，返回处理结果
	 * 
	 * @throws JSONException
	 * 
	 * @return 请求的返回结果
	 */
	public String executeAndNotify() throws JSONException {
		return FeedbackService.addFeedbackComment(
				activity.mContext,
				activity.feedback.getId(), activity.commentContent, null);
	}
}

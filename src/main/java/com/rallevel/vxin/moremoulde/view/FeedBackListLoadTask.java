/*
 * Fetches the feedback list in the background and reports the result to the list activity.
 * doInBackground returns the raw JSON from FeedbackService, and onSuccess passes it to
 * handleResponse. handleResponse parses it with FeedBackResponseParser. On an empty or failed
 * result it shows a toast and stops the list's refresh; otherwise it posts message 2 to the
 * activity's handler.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.ToastUtils;

class FeedBackListLoadTask extends LoadingTask {
	final FeedBackListActivity feedBackActivity;

	FeedBackListLoadTask(FeedBackListActivity feedBackListActivity,
			Context context) {
		super(context);
		this.feedBackActivity = feedBackListActivity;
	}

	public void handleResponse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			ToastUtils.show(feedBackActivity.mContext, "获取数据异常，请稍后重试.");
			feedBackActivity.listView.stopRefresh();
		} else {
			String[] res = FeedBackResponseParser.parseFeedbackList(feedBackActivity.mContext,
					jsonString);
			// Only a parser result whose first element is the string "0" counts as success. A null
			// array, a null code or any other code takes the error path.
			if ((res == null) || (res[0] == null) || (!res[0].equals("0"))) {
				ToastUtils.show(feedBackActivity.mContext, "获取数据异常，请稍后重试.");
				feedBackActivity.listView.stopRefresh();
			} else {
				Message msg = new Message();
				msg.what = 2;
				feedBackActivity.handler.sendMessage(msg);
			}
		}
	}

	public String executeAndNotify() {
		return FeedbackService.getFeedbackList(this.feedBackActivity.mContext);
	}

	@Override
	public void onSuccess(Object paramObject) {
		handleResponse((String) paramObject);
	}

	@Override
	public Object doInBackground() {
		return executeAndNotify();
	}
}

/*
 * Submits feedback through a LoadingTask: doInBackground sends the activity's title, content and
 * uploaded media list through FeedbackService, and onSuccess parses the reply. The shared dialog
 * is closed first. A result code of "0" finishes the activity, while an empty reply or any other
 * code shows a retry toast.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedBackResponseParser;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackService;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;

import org.json.JSONException;

class FeedBackSubmitTask extends LoadingTask {
    final PublishFeedBackActivity activity;
    FeedBackSubmitTask(PublishFeedBackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        String string = (String) o;
        handleSubmitResult(string);
    }

    public void handleSubmitResult(String responseXml) {
        DialogFactory.dismissDialog();
        if (TextUtils.isEmpty(responseXml)) {
            ToastUtils.show(activity.mContext, "提交异常，请稍后重试.");
        }else {
            String[] result = FeedBackResponseParser.parseResult(responseXml);
            // result[0] holds the code; a null array or null first element is treated as failure
            // rather than throwing.
            if (result != null && (result[0] != null && (result[0].equals("0")))) {
                activity.finish();
            } else {
                ToastUtils.show(activity.mContext, "提交异常，请稍后重试.");

            }
        }
    }
    @Override
    public Object doInBackground() throws PackageManager.NameNotFoundException, JSONException {
        return executeAndNotify();
    }

    /**
     * Reads activity.uploadedFiles, which the media upload callbacks fill one entry per uploaded
     * item.
     */
    public String executeAndNotify() throws PackageManager.NameNotFoundException, JSONException {

        return FeedbackService.publishFeedback(activity.mContext, activity.title,
                activity.content, activity.uploadedFiles);
    }
}

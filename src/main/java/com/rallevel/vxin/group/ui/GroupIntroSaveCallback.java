/*
 * Finishes an introduction edit once the server replies, working from the CallbackResult inside
 * the reply after dismissing the dialog. Code 3 finishes with a missing-group toast, and other
 * nonzero codes toast the mapped error and stay on the screen. Code 0 updates the request's
 * operator time, pushes a sync notice, and returns the new text to the caller.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.message.utils.PushMessageHandler;
import com.rallevel.vxin.utils.DialogFactory;

/**
 * 群介绍保存回调
 */
class GroupIntroSaveCallback implements ResultCallback {
    final EditGroupIntroductionActivity activity;
    /**
     * Holds the introduction text that was submitted, which is handed back to the caller on
     * success.
     */
    private final String remark;

    GroupIntroSaveCallback(EditGroupIntroductionActivity editgroupintroductionactivity, String s) {
        activity = editgroupintroductionactivity;
        remark = s;
    }

    @Override
    public void onResult(Result result) {
        DialogFactory.dismissDialog();
        CallbackResult callbackResult = (CallbackResult) result.getData();
        if (callbackResult.getResultCode() == 3) {
            activity.showToast((new StringBuilder(String.valueOf(activity.groupTypeName))).append("\u4E0D\u5B58\u5728\u6216\u5DF2\u7ECF\u88AB\u5220\u9664").toString());
            activity.finish();
        } else if (callbackResult.getResultCode() != 0) {
            activity.showToast(GroupRequestUtil.getErrorMessage(callbackResult.getResultCode()));
        } else {
            activity.groupInfoRequest.setOperatorTime((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
            PushMessageHandler.syncGroupOrMember(activity.mContext, 1, activity.groupInfoRequest, null, null, (new StringBuilder("\u60A8\u597D\uff0C\u60A8\u6240\u5728\u7684")).append(activity.groupTypeName).append("\"").append(activity.groupInfoRequest.getGroupName()).append("\"").append("\uFF0C\u5DF2\u88AB\u91CD\u65B0\u7F16\u8F91\u3002").toString(), false, null);
            activity.showToast("\u7F16\u8F91\u7FA4\u4ECB\u7ECD\u6210\u529F");
            Intent intent = new Intent();
            intent.putExtra("groupRemark", remark);
            // setResult must come before finish for the launching activity to receive code 300 and
            // the groupRemark extra.
            activity.setResult(300, intent);
            activity.finish();
        }
    }
}

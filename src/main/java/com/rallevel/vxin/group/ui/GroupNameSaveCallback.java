/*
 * Completes a group name edit from the server reply by dismissing the progress dialog and reading
 * the CallbackResult inside the reply. Code 3 toasts that the group is gone and finishes, and
 * other nonzero codes toast GroupRequestUtil's message and leave the screen open. Code 0 stamps
 * the operator time, pushes a sync notice quoting the group name, toasts success and returns the
 * new name.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.message.utils.PushMessageHandler;
import com.rallevel.vxin.utils.DialogFactory;

class GroupNameSaveCallback implements ResultCallback {
    final EditGroupNameActivity activity;
    /**
     * Holds the name that was submitted, which is returned to the caller instead of being read
     * again from the request.
     */
    private final String groupName;

    GroupNameSaveCallback(EditGroupNameActivity editgroupnameactivity, String s) {
        activity = editgroupnameactivity;
        groupName = s;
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
            activity.showToast((new StringBuilder("\u7F16\u8F91")).append(activity.groupTypeName).append("\u540D\u79F0\u6210\u529F").toString());
            Intent intent = new Intent();
            intent.putExtra("groupName", groupName);
            // Code 200 and the groupName extra are set before finish so the launching activity
            // receives them.
            activity.setResult(200, intent);
            activity.finish();
        }
    }
}

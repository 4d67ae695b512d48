/*
 * Handles the reply to setting the group avatar after closing the progress dialog. Code 3 toasts
 * that the group is gone and closes the screen, and other nonzero codes toast the mapped error and
 * keep it open. Code 0 stamps the group info with the current time, pushes a sync notice naming
 * the group, toasts success and closes.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.message.utils.PushMessageHandler;
import com.rallevel.vxin.utils.DialogFactory;

/**
 * 群头像设置结果回调
 */
class GroupAvatarCallback implements ResultCallback {
    final EditGroupActivity activity;

    GroupAvatarCallback(EditGroupActivity editgroupactivity) {
        activity = editgroupactivity;
    }

    @Override
    public void onResult(Result result) {
        DialogFactory.dismissDialog();
        // The result code is read from the CallbackResult payload, not from result.getCode().
        CallbackResult callbackResult = (CallbackResult) result.getData();
        if (callbackResult.getResultCode() == 3) {
            activity.showToast((new StringBuilder(String.valueOf(activity.groupLabel))).append("\u4E0D\u5B58\u5728\u6216\u5DF2\u7ECF\u88AB\u5220\u9664").toString());
            activity.finish();
        } else if (callbackResult.getResultCode() != 0) {
            activity.showToast(GroupRequestUtil.getErrorMessage(callbackResult.getResultCode()));
        } else {
            // The time is stored as a decimal string of epoch milliseconds before
            // syncGroupOrMember sends the group info.
            activity.groupInfo.setOperatorTime((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
            PushMessageHandler.syncGroupOrMember(activity.mContext, 1, activity.groupInfo, null, null, (new StringBuilder("\u60A8\u597D\uff0C\u60A8\u6240\u5728\u7684")).append(activity.groupLabel).append("\"").append(activity.groupInfo.getGroupName()).append("\"").append("\uFF0C\u5DF2\u88AB\u91CD\u65B0\u7F16\u8F91\u3002").toString(), false, null);
            activity.showToast((new StringBuilder(String.valueOf(activity.groupLabel))).append("\u5934\u50CF\u8BBE\u7F6E\u6210\u529F").toString());
            activity.finish();
        }
    }
}

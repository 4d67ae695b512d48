/*
 * Handles the reply to a cancel request on the comment detail screen. Only a reply containing "成功"
 * counts as success. A null reply or any other reply shows the failure toast, while a success sets
 * dataChanged and calls showMoreDialog.
 */
package com.rallevel.vxin.dynamic.activity;

import com.rallevel.vxin.dynamic.callback.ResultCallback;

class CancelResultCallbackA implements ResultCallback {
    final DynamicDetailCommentActivity activity;

    CancelResultCallbackA(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
        this.activity = dynamicDetailCommentActivity;
    }

    @Override
    public void onResult(String str) {
        if (str == null || !str.contains("成功")) {
            this.activity.likeManager.showToast(this.activity.context, "取消失败。");
            return;
        }
        this.activity.dataChanged = true;
        this.activity.showMoreDialog();
    }
}

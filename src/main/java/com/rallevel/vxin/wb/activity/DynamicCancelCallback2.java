/*
 * Handles the reply to a cancel operation. A null reply or one without "成功" shows the "取消失败"
 * toast; otherwise the activity is marked changed and showPopupDialog runs.
 */
package com.rallevel.vxin.wb.activity;

import com.rallevel.vxin.dynamic.callback.ResultCallback;

class DynamicCancelCallback2 implements ResultCallback {
    final AssetDynamicDetailCommentAty activity;

    DynamicCancelCallback2(AssetDynamicDetailCommentAty activity) {
        this.activity = activity;
    }

    @Override public void onResult(String result) {
        if (result == null || !result.contains("成功")) {
            activity.likeApi.showToast(activity.context, "取消失败");
        } else {
            activity.dataChanged = true;
            activity.showPopupDialog();
        }
    }
}

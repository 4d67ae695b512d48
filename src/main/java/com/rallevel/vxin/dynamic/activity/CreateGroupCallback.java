/*
 * Handles the reply to a group creation request. It first reports completion to the waiting
 * listener, then reads a CallbackResult from the reply. Code 0 opens a group chat, codes 2 and 100
 * show their own toasts, and anything else, including a null result, shows a generic failure
 * toast.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.ToastUtils;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.CallbackResult;

class CreateGroupCallback implements ResultCallback {
    private final String groupName;
    private final ActionResultListener listener;
    final ContactSelectChatListener outer;

    CreateGroupCallback(ContactSelectChatListener contactSelectChatListener, ActionResultListener actionResultListener, String str) {
        this.outer = contactSelectChatListener;
        this.listener = actionResultListener;
        this.groupName = str;
    }

    @Override
    public void onResult(Result result) {
        // The listener is told before the result is checked, so it hears back on every outcome.
        this.listener.onResult(0);
        CallbackResult callbackResult = (CallbackResult) result.getData();
        if (callbackResult != null && callbackResult.getResultCode() == 0) {
            String hint = callbackResult.getHint();
            Intent intent = new Intent(this.outer.activity.mContext, MessageChatActivity.class);
            // On code 0, the result's hint is passed as the session id, and session type 1 opens
            // the chat as a group chat named after the trimmed group name.
            intent.putExtra("sessionId", hint);
            intent.putExtra("contactName", this.groupName);
            intent.putExtra("sessionType", 1);
            this.outer.activity.mContext.startActivity(intent);
        } else if (callbackResult != null && callbackResult.getResultCode() == 2) {
            // Code 2 shows a toast saying the user has already created this project group.
            ToastUtils.show(this.outer.activity.mContext, "你已创建该项目组.");
        } else if (callbackResult != null && callbackResult.getResultCode() == 100) {
            // Code 100 shows the shared no-network string.
            ToastUtils.toastShort(this.outer.activity.mContext, this.outer.activity.mContext.getString(R.string.no_network));
        } else {
            ToastUtils.show(this.outer.activity.mContext, "创建项目组失败.");
        }
    }
}

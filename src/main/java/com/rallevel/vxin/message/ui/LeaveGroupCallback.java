/*
 * Finishes leaving a group after the local chat deletion. Unless the deletion reports -1, it shows
 * the "you have left the project group" toast. It then broadcasts MESSAGE_REFRESH_ACTION with the
 * chat id as "sessionId" and closes the screen.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

class LeaveGroupCallback implements ChatCallback {
    final GroupMessageHandler handler;

    LeaveGroupCallback(GroupMessageHandler groupMessageHandler, String str1) {
        this.handler = groupMessageHandler;
        strSessionId = str1;
    }

    /**
     * This is the chat id handed over by GroupMessageHandler, which is later sent in the refresh
     * broadcast.
     */
    private final String strSessionId;

    @Override
    public void Download_cb(long paramLong1, long paramLong2) {
    }

    @Override
    public void onResult(CallbackModel callbackModel) {
        // getResultData() must be a non-null Long. A value of -1 leaves the screen open with no
        // toast.
        if (((Long) callbackModel.getResultData()).longValue() != -1L) {
            ToastUtils.show(handler.activity.getActivity(), "你已离开项目组");
            Intent intent = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
            intent.putExtra("sessionId", strSessionId);
            this.handler.activity.getActivity().sendBroadcast(intent);
            this.handler.activity.getActivity().finish();
        }
    }
}

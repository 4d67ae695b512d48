/*
 * Handles the result of deleting a group. It hides the progress indicator first. On result code 0
 * or 3 it removes the local message session for the group's chat id, broadcasts a refresh and
 * closes the screen. Other codes show a failure toast that includes the code.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;
import android.util.Log;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.ToastUtils;

class LeaveGroupResultCallback implements ResultCallback {
    final LeaveGroupDialogListener owner;

    LeaveGroupResultCallback(LeaveGroupDialogListener outer) {
        this.owner = outer;
    }

    @Override
    public void onResult(Result result) {
        owner.activity.dismissProgress();
        // Code 3 counts as success along with 0, as in GroupMessageHandler's code 12.
        if ((result.getCode() == 0) || (result.getCode() == 3)) {
            Log.d("Orlen", "GroupId = " + owner.activity.groupId);
            if (owner.activity.groupId != null) {
                String chatId = owner.activity.msgDao.getChatIdBySessionId(owner.activity.groupId);

                // If the local deletion returns -1, processing stops here: no toast, no broadcast,
                // and the screen stays open.
                if (owner.activity.msgDao.deleteMessageSessionBySessionId(chatId + "") != -1L) {
                    ToastUtils.show(owner.activity.getActivity(), "你已离开项目组");
                    Intent intent = new Intent("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
                    intent.putExtra("sessionId", chatId);
                    owner.activity.getActivity().sendBroadcast(intent);
                    owner.activity.getActivity().finish();
                }
            }
        } else
            ToastUtils.show(owner.activity.getActivity(), "删除项目组失败" + result.getCode());

    }
}

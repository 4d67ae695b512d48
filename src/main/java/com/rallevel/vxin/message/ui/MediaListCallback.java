/*
 * Receives a loaded list of chat media items and copies it into GroupSettingFragment.messages. It
 * then posts code 69906 to uiHandler with the media type in arg1, so the matching browser opens on
 * the handler's thread.
 */
package com.rallevel.vxin.message.ui;

import android.os.Message;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;

class MediaListCallback implements ChatCallback {
    final GroupSettingFragment activity;

    private final int messageType;

    MediaListCallback(GroupSettingFragment groupSettingFragment, int paramInt) {
        this.activity = groupSettingFragment;
        this.messageType = paramInt;
    }

    @Override
    public void Download_cb(long paramLong1, long paramLong2) {
    }

    @Override
    public void onResult(CallbackModel model) {
        Message message = new Message();
        message.what = 69906;
        ArrayList MediaItems = (ArrayList) model.getResultData();
        // The list is created on first use and then cleared and refilled each time, so no earlier
        // items remain.
        if (activity.messages == null) {
            activity.messages = new ArrayList();
        }
        activity.messages.clear();
        activity.messages.addAll(MediaItems);
        message.arg1 = messageType;
        activity.uiHandler.sendMessage(message);
    }
}

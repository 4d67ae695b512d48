/*
 * Receives the contact's online status as a Boolean result and stores the current time in
 * lastMsgTime. It caches "1" or "0" under "Online" plus phoneNum, with 60 as the third argument.
 * It then sets the title to the contact name plus an online or offline suffix.
 */
package com.rallevel.vxin.message.ui;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;

public class OnlineStatusCallback implements ChatCallback {
    final MessageChatActivity chatActivity;

    public OnlineStatusCallback(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void Download_cb(long arg0, long arg1) {
    }

    @Override
    public void onResult(CallbackModel data) {
        // lastMsgTime is stamped on every reply, online or not.
        this.chatActivity.lastMsgTime = System.currentTimeMillis();
        if (((Boolean) data.getResultData()).booleanValue()) {
            this.chatActivity.cache.put("Online" + this.chatActivity.phoneNum, "1", 60);
            this.chatActivity.titleView.setText(new StringBuilder(String.valueOf(this.chatActivity.contactName)).append("(在线)").toString());
            return;
        }
        this.chatActivity.cache.put("Online" + this.chatActivity.phoneNum, "0", 60);
        this.chatActivity.titleView.setText(new StringBuilder(String.valueOf(this.chatActivity.contactName)).append("(离线)").toString());
    }
}

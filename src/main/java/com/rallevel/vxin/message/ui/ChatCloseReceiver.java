/*
 * Broadcast receiver that finishes the chat activity it was built with when an intent with the
 * action "closeActivityFlag" arrives. Intents with any other action are ignored.
 */
package com.rallevel.vxin.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatCloseReceiver extends BroadcastReceiver {
    final MessageChatActivity chatActivity;

    public ChatCloseReceiver(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("closeActivityFlag".equals(intent.getAction())) {
            this.chatActivity.finish();
        }
    }
}

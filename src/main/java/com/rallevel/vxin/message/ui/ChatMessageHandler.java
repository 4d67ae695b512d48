/*
 * Handles messages for MessageChatActivity and dispatches on msg.what. 16 returns the sliding menu
 * to its content and registers the activity as its closed listener. 32 shows the messages staged
 * in pendingMessages. 48 parses an online-status JSON reply and sets the title to the contact name
 * plus an online or offline suffix. Other codes are ignored. Every case reads and writes the
 * activity's fields directly, and the cases that touch views must run on the thread that owns
 * them.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ChatMessageHandler extends Handler {
    final MessageChatActivity chatActivity;

    ChatMessageHandler(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                this.chatActivity.slidingMenu.showContent();
                this.chatActivity.slidingMenu.setOnClosedListener(this.chatActivity);
                break;
            case 32:
                // reuse the existing chat fragment if present, otherwise create and show it
                if (this.chatActivity.rightFragment != null) {
                    // Only this refresh path passes msg.arg1 and detailId. A newly built fragment
                    // receives neither and gets contactName, isNoRead and contactAddress instead.
                    this.chatActivity.rightFragment.refreshChatWithFocus(this.chatActivity.pendingMessages, this.chatActivity.sessionMessages, this.chatActivity.groupId, this.chatActivity.msgDao, this.chatActivity.sessionId, this.chatActivity.sessionType, msg.arg1, this.chatActivity.detailId);
                } else {
                    this.chatActivity.rightFragment = new ChatFragment(this.chatActivity.context, this.chatActivity.pendingMessages, this.chatActivity.sessionMessages, this.chatActivity.groupId, this.chatActivity.msgDao, this.chatActivity.sessionId, this.chatActivity.sessionType, this.chatActivity.contactName, this.chatActivity.isNoRead, this.chatActivity.contactAddress);
                    // The new fragment is stored under key 0 of fragments and kept in
                    // rightFragment, so later 32 messages take the refresh branch.
                    this.chatActivity.fragments.put(0, this.chatActivity.rightFragment);
                    this.chatActivity.showFragment(this.chatActivity.rightFragment);
                }
                break;
            case 48:
                String resp = (String) msg.obj;
                // A null or empty reply falls through to the offline title below. A reply that
                // fails to parse leaves the title unchanged, because the catch is followed by the
                // break.
                if (!TextUtils.isEmpty(resp)) {
                    try {
                        // getBoolean throws JSONException when the onLineStatus key is missing.
                        boolean status = new JSONObject(resp).getBoolean("onLineStatus");
                        Log.i("Alden", "status = " + status);
                        if (status) {
                            this.chatActivity.titleView.setText(new StringBuilder(String.valueOf(this.chatActivity.contactName)).append("(在线)").toString());
                        } else {
                            this.chatActivity.titleView.setText(new StringBuilder(String.valueOf(this.chatActivity.contactName)).append("(离线)").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                this.chatActivity.titleView.setText(new StringBuilder(String.valueOf(this.chatActivity.contactName)).append("(离线)").toString());
                break;
            default:
                break;
        }
    }
}

/*
 * Click handler that closes the chat screen by finishing the MessageChatActivity it was built
 * with.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MessageChatActivity chatActivity;

    BackClickListener(MessageChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.chatActivity.finish();
    }
}

/*
 * Handles messages for the comment detail screen. Only code 1000 acts: it reads the comment box
 * text with surrounding whitespace trimmed and passes it to showShareDialog. Every other code is
 * ignored.
 */
package com.rallevel.vxin.dynamic.activity;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler {
    final DynamicDetailCommentActivity activity;

    CommentHandler(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
        this.activity = dynamicDetailCommentActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                String trim = this.activity.inputEdit.getText().toString().trim();
                this.activity.showShareDialog(this.activity, trim);
                return;
            default:
                return;
        }
    }
}

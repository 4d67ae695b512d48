/*
 * Handles message 1000 for AssetDynamicDetailCommentAty by reading the comment text and passing it
 * to showTipDialog; any other message code is ignored.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Handler;
import android.os.Message;

class AssetDynamicDetailCommentHandler extends Handler{
    final AssetDynamicDetailCommentAty activity;

    AssetDynamicDetailCommentHandler(AssetDynamicDetailCommentAty activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: {
                // Because of the trim, input of only spaces reaches showTipDialog as an empty
                // string.
                String commentContent = activity.commentEdit.getText().toString().trim();
                activity.showTipDialog(activity, commentContent);
                break;
            }
        }
    }
}

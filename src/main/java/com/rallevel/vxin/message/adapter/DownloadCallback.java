/*
 * Receives progress and completion events for one file-message download. Progress updates move the
 * row's progress bar as a percentage. On completion it marks the file activity's data as changed,
 * copies every field of the returned message onto the list items with the same message id, and
 * redraws the list.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ProgressBar;

import com.rallevel.vxin.message.ui.MessageFileActivity;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.util.Iterator;

class DownloadCallback implements ChatCallback {
    final MessageFileAdapter owner;
    private final ProgressBar progressBar;

    DownloadCallback(MessageFileAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    public void Download_cb(long total, long now) {
        if (this.progressBar != null) {
            // The percentage is computed in long arithmetic before narrowing, so 100*now cannot
            // overflow int: 3,000,000 of 12,000,000 bytes gives 25.
            int i = (int) (100L * now / total);
            this.progressBar.setProgress(i);
        }
    }

    public void onResult(CallbackModel result) {
        // The flag is set whether or not any list item matches the returned message.
        MessageFileActivity.dataChanged = true;
        MessageModel message = (MessageModel) result.getResultData();
        Iterator localIterator = owner.items.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                // The list is redrawn once, after the scan reaches the end.
                owner.notifyDataSetChanged();
                return;
            }
            MessageModel messageModel = (MessageModel) localIterator.next();
            // Matching is by message id string rather than object identity, and the loop does not
            // stop at the first match, so every item with that id is overwritten.
            if (!messageModel.getMessageId().equals(message.getMessageId()))
                continue;
            messageModel.set_id(message.get_id());
            messageModel.setCategory(message.getCategory());
            messageModel.setContent(message.getContent());
            messageModel.setDay(message.getDay());
            messageModel.setMediaContent(message.getMediaContent());
            messageModel.setMediaResource(message.getMediaResource());
            messageModel.setMessageId(message.getMessageId());
            messageModel.setMsgStatus(message.getMsgStatus());
            messageModel.setMsgType(message.getMsgType());
            messageModel.setPhoneNumber(message.getPhoneNumber());
            messageModel.setReadType(message.getReadType());
            messageModel.setReceipt(message.getReceipt());
            messageModel.setSessionId(message.getSessionId());
            messageModel.setTime(message.getTime());
            messageModel.setVoiceReadType(message.getVoiceReadType());
            messageModel.setWho(message.getWho());
        }
    }
}

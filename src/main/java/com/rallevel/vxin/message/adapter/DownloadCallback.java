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

    /**
     * Percent is now * 100 / total, computed as long before the int cast. For example, 512 of 2048
     * bytes gives 25.
     */
    public void Download_cb(long total, long now) {
        if (this.progressBar != null) {
            int i = (int) (100L * now / total);
            this.progressBar.setProgress(i);
        }
    }

    /**
     * Marks the activity's data as changed. It then copies every field of the downloaded message
     * onto each list entry with the same messageId, so the next bind shows the new path and label.
     */
    public void onResult(CallbackModel result) {
        MessageFileActivity.dataChanged = true;
        MessageModel message = (MessageModel) result.getResultData();
        Iterator localIterator = owner.items.iterator();
        // The loop ends only through the hasNext check, which refreshes the list once after all
        // matches.
        while (true) {
            if (!localIterator.hasNext()) {
                owner.notifyDataSetChanged();
                return;
            }
            MessageModel localMessageModel = (MessageModel) localIterator.next();
            if (!localMessageModel.getMessageId().equals(message.getMessageId()))
                continue;
            localMessageModel.set_id(message.get_id());
            localMessageModel.setCategory(message.getCategory());
            localMessageModel.setContent(message.getContent());
            localMessageModel.setDay(message.getDay());
            localMessageModel.setMediaContent(message.getMediaContent());
            localMessageModel.setMediaResource(message.getMediaResource());
            localMessageModel.setMessageId(message.getMessageId());
            localMessageModel.setMsgStatus(message.getMsgStatus());
            localMessageModel.setMsgType(message.getMsgType());
            localMessageModel.setPhoneNumber(message.getPhoneNumber());
            localMessageModel.setReadType(message.getReadType());
            localMessageModel.setReceipt(message.getReceipt());
            localMessageModel.setSessionId(message.getSessionId());
            localMessageModel.setTime(message.getTime());
            localMessageModel.setVoiceReadType(message.getVoiceReadType());
            localMessageModel.setWho(message.getWho());
        }
    }
}

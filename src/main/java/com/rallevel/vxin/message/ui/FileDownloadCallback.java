/*
 * Receives the progress and the completion of one media download started from the file screen.
 * Progress is shown as a percentage on the optional ProgressBar. On completion, the returned
 * MessageModel's fields are copied onto the entries with the same messageId in the static
 * selectedMessages list and in the activity's mediaItems. The file is then copied into
 * AppConfig.Pic_Download_Path. It also sets the static dataChanged flag.
 */
package com.rallevel.vxin.message.ui;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Iterator;

class FileDownloadCallback implements ChatCallback {
    final MessageFileActivity fileActivity;
    private final MessageModel fileModel;
    private final ProgressBar progressBar;

    FileDownloadCallback(MessageFileActivity activity, MessageModel messageModel, ProgressBar progressBar) {
        this.fileActivity = activity;
        this.fileModel = messageModel;
        this.progressBar = progressBar;
    }

    @Override
    public void Download_cb(long totalLength, long downloadedLength) {
        if (this.progressBar != null) {
            // The percentage is computed in long arithmetic before the int cast. For example, 3000
            // of 12000 bytes gives 300000 / 12000 = 25.
            this.progressBar.setProgress((int) ((100 * downloadedLength) / totalLength));
        }
    }

    @Override
    public void onResult(CallbackModel data) {
        MessageFileActivity.dataChanged = true;
        MessageModel rtnModel = (MessageModel) data.getResultData();
        // copy the downloaded message into the selected list and the displayed list
        Iterator it = MessageFileActivity.selectedMessages.iterator();
        while (it.hasNext()) {
            MessageModel m = (MessageModel) it.next();
            // Matching is by messageId, and only the first match is updated before the loop stops.
            // Fields are copied onto the existing object, so the same instance stays in the list.
            if (m.getMessageId().equals(rtnModel.getMessageId())) {
                m.set_id(rtnModel.get_id());
                m.setCategory(rtnModel.getCategory());
                m.setContent(rtnModel.getContent());
                m.setDay(rtnModel.getDay());
                m.setMediaContent(rtnModel.getMediaContent());
                m.setMediaResource(rtnModel.getMediaResource());
                m.setMessageId(rtnModel.getMessageId());
                m.setMsgStatus(rtnModel.getMsgStatus());
                m.setMsgType(rtnModel.getMsgType());
                m.setPhoneNumber(rtnModel.getPhoneNumber());
                m.setReadType(rtnModel.getReadType());
                m.setReceipt(rtnModel.getReceipt());
                m.setSessionId(rtnModel.getSessionId());
                m.setTime(rtnModel.getTime());
                m.setVoiceReadType(rtnModel.getVoiceReadType());
                m.setWho(rtnModel.getWho());
                break;
            }
        }
        // mediaItems is updated the same way, so the displayed entry carries the returned _id,
        // mediaResource and status.
        Iterator<MessageModel> it2 = this.fileActivity.mediaItems.iterator();
        while (it2.hasNext()) {
            MessageModel m = it2.next();
            if (m.getMessageId().equals(rtnModel.getMessageId())) {
                m.set_id(rtnModel.get_id());
                m.setCategory(rtnModel.getCategory());
                m.setContent(rtnModel.getContent());
                m.setDay(rtnModel.getDay());
                m.setMediaContent(rtnModel.getMediaContent());
                m.setMediaResource(rtnModel.getMediaResource());
                m.setMessageId(rtnModel.getMessageId());
                m.setMsgStatus(rtnModel.getMsgStatus());
                m.setMsgType(rtnModel.getMsgType());
                m.setPhoneNumber(rtnModel.getPhoneNumber());
                m.setReadType(rtnModel.getReadType());
                m.setReceipt(rtnModel.getReceipt());
                m.setSessionId(rtnModel.getSessionId());
                m.setTime(rtnModel.getTime());
                m.setVoiceReadType(rtnModel.getVoiceReadType());
                m.setWho(rtnModel.getWho());
                break;
            }
        }
        // The path is read from the fileModel given at construction, not from rtnModel. If
        // fileModel is one of the list entries updated above, it already holds the returned
        // mediaResource.
        String filePath = this.fileModel.getMediaResource();
        if (!TextUtils.isEmpty(filePath)) {
            File localFile = new File(filePath);
            // Nothing is copied when the path is empty or the file does not exist.
            if (localFile.exists()) {
                File desFolder = new File(AppConfig.Pic_Download_Path);
                // The target folder is created on demand. The destination is the folder path
                // joined directly with getFileName's result, so Pic_Download_Path must end with
                // its own separator.
                if (!desFolder.exists()) {
                    desFolder.mkdirs();
                }
                this.fileActivity.copyFile(filePath, AppConfig.Pic_Download_Path + this.fileActivity.getFileName(filePath));
            }
        }
    }
}

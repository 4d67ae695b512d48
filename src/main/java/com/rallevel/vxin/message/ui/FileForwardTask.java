/*
 * Task built on ProgressExecutor that saves every file in the static selectedMessages list.
 * execute returns downloadMediaFiles' result, and doResult passes it to onTaskFinished, which
 * rebuilds the sections and shows the downloaded toast. Files already on disk are copied into
 * AppConfig.Pic_Download_Path. Messages without a local path are handed to downloadMediaItem.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Iterator;

class FileForwardTask extends ProgressExecutor {
    final MessageFileActivity fileActivity;

    FileForwardTask(MessageFileActivity activity, Context context) {
        super(context);
        this.fileActivity = activity;
    }

    public String downloadMediaFiles() {
        // The returned "1" is never read by onTaskFinished; it only gives doResult a String.
        String thumbPath = "1";
        Iterator it = MessageFileActivity.selectedMessages.iterator();
        while (it.hasNext()) {
            MessageModel messageModel = (MessageModel) it.next();
            String filePath = messageModel.getMediaResource();
            // An item with a local path is copied only if the file exists. An item with no path
            // goes to downloadMediaItem with groupId and a null third argument.
            if (!TextUtils.isEmpty(filePath)) {
                File localFile = new File(filePath);
                if (localFile.exists()) {
                    File desFolder = new File(AppConfig.Pic_Download_Path);
                    if (!desFolder.exists()) {
                        desFolder.mkdirs();
                    }
                    this.fileActivity.copyFile(filePath, AppConfig.Pic_Download_Path + this.fileActivity.getFileName(filePath));
                }
            } else {
                this.fileActivity.downloadMediaItem(messageModel, this.fileActivity.groupId, null);
            }
        }
        return thumbPath;
    }

    public void onTaskFinished(String aVoid) {
        this.fileActivity.loadSections();
        this.fileActivity.showDownloadedToast();
    }

    @Override
    public void doResult(Object o) {
        onTaskFinished((String) o);
    }

    @Override
    public Object execute() {
        return downloadMediaFiles();
    }
}

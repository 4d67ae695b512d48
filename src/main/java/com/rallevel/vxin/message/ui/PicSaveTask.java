/*
 * Task built on ProgressExecutor that copies each selected picture with an existing local file
 * into AppConfig.Pic_Download_Path, keeping its file name. execute returns downloadPics' result,
 * and doResult passes it to onPicsDone, which shows the downloaded toast.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Iterator;

class PicSaveTask extends ProgressExecutor {
    final MessagePicActivity picActivity;

    PicSaveTask(MessagePicActivity activity, Context context) {
        super(context);
        this.picActivity = activity;
    }

    public String downloadPics() {
        // The "1" return value is ignored by onPicsDone.
        String returnValue = "1";
        Iterator it = MessagePicActivity.selectedMessages.iterator();
        while (it.hasNext()) {
            MessageModel message = (MessageModel) it.next();
            String filePath = message.getMediaResource();
            // Unlike FileForwardTask, messages with no local path or a missing file are skipped,
            // not downloaded.
            if (!TextUtils.isEmpty(filePath)) {
                File localFile = new File(filePath);
                if (localFile.exists()) {
                    File desFolder = new File(AppConfig.Pic_Download_Path);
                    if (!desFolder.exists()) {
                        desFolder.mkdirs();
                    }
                    this.picActivity.copyFile(filePath, AppConfig.Pic_Download_Path + this.picActivity.getFileName(filePath));
                }
            }
        }
        return returnValue;
    }

    public void onPicsDone(String aVoid) {
        this.picActivity.showDownloadedToast();
    }

    @Override
    public void doResult(Object o) {
        onPicsDone((String) o);
    }

    @Override
    public Object execute() {
        return downloadPics();
    }
}

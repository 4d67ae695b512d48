/*
 * Lists the files in the activity's background directory on a separate thread. It hands the array
 * to the activity's handler as message what 1, or as what -1 after an exception.
 */
package com.rallevel.vxin.group.ui;

import android.os.Message;

import java.io.File;

class BgFilesLoaderThread extends Thread {
    final GroupBgSettingActivity activity;

    BgFilesLoaderThread(GroupBgSettingActivity groupbgsettingactivity) {
        activity = groupbgsettingactivity;
    }

    @Override
    public void run() {
        super.run();
        Message message;
        message = Message.obtain();
        try {
            File afile[] = (new File(activity.bgDirectory)).listFiles();
            message.what = 1;
            message.obj = afile;
        } catch (Exception exception) {
            message.what = -1;
            exception.printStackTrace();
            return;
        } finally {
            activity.handler.sendMessage(message);
        }
    }
}

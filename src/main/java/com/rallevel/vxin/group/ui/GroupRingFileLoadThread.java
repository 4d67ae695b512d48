/*
 * Lists the ring directory off the UI thread and reports to activity.handler. It sends what 1 with
 * the File array, or what -1 if the listing threw.
 */
package com.rallevel.vxin.group.ui;

import android.os.Message;

import java.io.File;

class GroupRingFileLoadThread extends Thread {
    final
    GroupRingSettingActivity activity;

    GroupRingFileLoadThread(GroupRingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        Message msg = Message.obtain();
        try {
            File file = new File(activity.ringDirectory);
            // listFiles returns null for a path that is not a directory, so what 1 can still carry
            // a null array.
            File[] files = file.listFiles();
            msg.what = 1;
            msg.obj = files;
        } catch (Exception e) {
            msg.what = -1;
            e.printStackTrace();
        } finally {
            // Sent in finally so the handler is told in both cases.
            activity.handler.sendMessage(msg);
        }
    }
}

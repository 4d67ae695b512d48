/*
 * Receives the result of GroupRingFileLoadThread and installs a new GroupRingAdapter on the ring
 * list. Failures only show a toast.
 */
package com.rallevel.vxin.group.ui;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class GroupRingLoadHandler extends Handler {
    final
    GroupRingSettingActivity activity;

    GroupRingLoadHandler(GroupRingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    // The array may be null; the adapter then shows no rows.
                    File[] files = (File[]) msg.obj;
                    activity.ringAdapter = new GroupRingAdapter(activity, activity.mContext, files);
                    activity.ringListView.setAdapter(activity.ringAdapter);
                    break;
                case -1:
                    activity.showToast("获取铃声发生异常!");
                    break;
                // Any code other than 1 or -1 counts as a plain failure.
                default:
                    activity.showToast("获取铃声失败!");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("获取铃声失败!");
        }
    }
}

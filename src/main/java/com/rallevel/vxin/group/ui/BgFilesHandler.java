/*
 * Receives the message from BgFilesLoaderThread on the handler's thread. It either installs a new
 * BgImageAdapter over the listed files into the background grid or shows a failure toast.
 */
package com.rallevel.vxin.group.ui;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.utils.ToastUtils;

import java.io.File;

class BgFilesHandler extends Handler {
    final GroupBgSettingActivity activity;

    BgFilesHandler(GroupBgSettingActivity groupbgsettingactivity) {
        activity = groupbgsettingactivity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 1:
                    // obj may be null when the directory cannot be listed, and the adapter then
                    // reports zero items.
                    File afile[] = (File[]) message.obj;
                    activity.adapter = new BgImageAdapter(activity, activity.mContext, afile);
                    activity.bgGridView.setAdapter(activity.adapter);
                    break;

                default:
                    ToastUtils.show(activity.mContext, "\u83B7\u53D6\u80CC\u666F\u56FE\u7247\u5931\u8D25!");
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            ToastUtils.show(activity.mContext, "\u83B7\u53D6\u80CC\u666F\u56FE\u7247\u5931\u8D25!");
        }
    }
}

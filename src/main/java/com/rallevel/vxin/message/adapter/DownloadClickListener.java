/*
 * Handles taps on a file row's action text: a file not yet fetched gets a confirmation prompt
 * before downloading, and a file with a local path is opened.
 */
package com.rallevel.vxin.message.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.utils.FileUtils;
import com.callarix.message.bean.MessageModel;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
    final MessageFileAdapter owner;
    private final MessageModel message;
    private final FileViewHolder holder;

    DownloadClickListener(MessageFileAdapter owner, MessageModel message, FileViewHolder holder) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    public void onClick(View view) {
        Log.d("Vinice", "File");
        // Category 5 with no local path means the file must still be fetched. The content is
        // pipe-separated with the name first, so "a.doc|12KB|1" puts a.doc in the prompt.
        if ((message.getCategory() == 5) && (TextUtils.isEmpty(message.getMediaResource()))) {
            String[] fileInfo = message.getContent().split("\\|");
            new AlertDialog.Builder(owner.context).setTitle(message.getWho()).setMessage("你确定要下载" + fileInfo[0] + "吗？").setPositiveButton("确定", new DownloadConfirmListener(this, holder, message)).setNegativeButton("取消", null).create().show();
        } else if (!TextUtils.isEmpty(message.getMediaResource())) {
            FileUtils.openFile(new File(message.getMediaResource()), owner.context);
        }
    }
}

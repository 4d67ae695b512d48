/*
 * Handles the result of an attachment download started by FileOpenListener. Failure shows a retry
 * toast. Success toasts the save path and opens the file. The progress dialog goes to the
 * DownloadCallback base class. The Context is reached through the listener's ImageAdapter
 * (adapter.adapter.context).
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Dialog;

import com.rallevel.vxin.callback.DownloadCallback;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

class FileDownloadCallback extends DownloadCallback {

    private final String savePath;

    private final File file;

    FileDownloadCallback(FileOpenListener adapter, Dialog dialog, String savePath, 
            File file) {
        super(dialog);
        this.adapter = adapter;
        this.savePath = savePath;
        this.file = file;
    }

    final FileOpenListener adapter;

    @Override
    public void onFailure(HttpException exception, String supplement) {
        ToastUtils.show(adapter.adapter.context, "获取文件失败,请稍后再试");
    }

    @Override
    public void onSuccess(ResponseInfo info) {
        // The toast comes before openFile so the user sees where the file was saved even if
        // another app takes over the screen.
        ToastUtils.show(adapter.adapter.context, "文件保存至" + savePath);
        FileUtils.openFile(file, adapter.adapter.context);

    }
}

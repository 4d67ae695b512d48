/*
 * Download callback for one file. On success it shows a toast with the saved file's path; on
 * failure it shows a toast naming the file. In both cases it refreshes the file list.
 */
package com.rallevel.vxin.filephoto.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class FileFolderMoreDownloadCallback extends RequestCallBack {
    final FileFolderMoreActivity activity;
    private final String fileName;

    FileFolderMoreDownloadCallback(FileFolderMoreActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        // The result is cast to File, so this callback must be used with a download that yields a
        // File.
        Toast.makeText(this.activity.context, "下载成功 " + ((File) response.result).getPath(), Toast.LENGTH_SHORT).show();
        this.activity.fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(this.activity.context, this.fileName + " 下载失败", Toast.LENGTH_SHORT).show();
        this.activity.fileAdapter.notifyDataSetChanged();
    }
}

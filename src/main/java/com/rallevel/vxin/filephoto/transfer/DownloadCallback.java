/*
 * Receives the result of one attachment download and shows a toast through the owning
 * AttachmentDownloader's context: a failure message, or a success message with the saved file's
 * path. Start and progress events are ignored.
 */
package com.rallevel.vxin.filephoto.transfer;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack {
    final AttachmentDownloader downloader;

    @Override
    public void onFailure(HttpException httpexception, String s) {
        Toast.makeText(downloader.context, "下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoading(long l, long l1, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo responseinfo) {
        // The raw callback type leaves result typed as Object; here it holds the downloaded File.
        Toast.makeText(downloader.context, "下载成功 " + ((File) responseinfo.result).getPath(), Toast.LENGTH_SHORT).show();
    }

    DownloadCallback(AttachmentDownloader attachmentdownloader) {
        downloader = attachmentdownloader;
    }
}

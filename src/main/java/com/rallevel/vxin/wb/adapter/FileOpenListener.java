/*
 * Opens a non-image attachment from an ImageAdapter row. It requires the SD card and computes the
 * local save path from the media id and file name. An existing file is opened directly; otherwise
 * it is downloaded with a progress dialog, and FileDownloadCallback opens it on success.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

import com.rallevel.vxin.callback.FileDownloader;
import com.rallevel.vxin.pic.ProgressExecutor.DefaultProgressDialog;
import com.rallevel.vxin.storage.SdCardUtils;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.AssetApi;

import java.io.File;

/**
 * 打开文件监听器
 */
class FileOpenListener implements View.OnClickListener {

    final ImageAdapter adapter;

    private String mediaId;

    private String fileName;

    public FileOpenListener(ImageAdapter adapter, String fileName,
            String fileId) {
        this.adapter = adapter;
        this.mediaId = fileId;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!SdCardUtils.isAvailable()) {
                ToastUtils.show(adapter.context, "sd卡不可用");
                return;
            }
            // 1、拿到下载地址
            String downloadUrl = AssetApi.getDownloadUrl(adapter.context,
                    "1", mediaId);
            // 判断是否已经保存下载文件
            String savePath = ImageAdapter.getDownloadPath(adapter.context, mediaId, fileName);
            // getDownloadPath returns null when the card is missing or the name resolves outside
            // the downloads folder. new File(null) then throws NullPointerException, which lands
            // in the catch below.
            File file = new File(savePath);
            if (file.exists()) {
                // 直接本地打开
                FileUtils.openFile(file, adapter.context);
            } else {
                // 下载
                DefaultProgressDialog dialog = DialogFactory.showProgressDialog(adapter.context);
                FileDownloader.downloadFile(downloadUrl, savePath,
                        new FileDownloadCallback(this, dialog, savePath, file));
            }

        } catch (Exception e) {
            // Any failure is only printed, and the user gets no message.
            e.printStackTrace();
        }
    }
}

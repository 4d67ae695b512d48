/*
 * Opens a named attachment from the attachment directory when it is already there, and otherwise
 * downloads it there with xUtils HttpUtils. openOrDownload first checks the inputs and that the
 * resolved path stays inside that directory. It then either opens the file or starts the download.
 * The download's DownloadCallback reports the outcome with toasts through the context stored here.
 */
package com.rallevel.vxin.filephoto.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 附件已存在则直接打开，否则下载
 * 
 */
public class AttachmentDownloader {

    /**
     * Context from the latest openOrDownload call; DownloadCallback reads it for its toasts.
     */
    Context context;

    private void startDownload(String url, String name) {
        File dir = new File(AppConfig.DIRECTORY_ATTACHMENT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, AppConfig.DIRECTORY_ATTACHMENT + "/" + name, true, false, new DownloadCallback(this));
    }

    private static boolean isInsideAttachmentDir(File file) {
        try {
            String base = new File(AppConfig.DIRECTORY_ATTACHMENT + "/").getCanonicalPath();
            // The trailing separator stops a sibling directory whose name merely begins with the
            // same letters from passing the prefix test.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void openOrDownload(Context context, String url, String name) {
        this.context = context;
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            Toast.makeText(context, "此文件无法下载 ", Toast.LENGTH_SHORT).show();
            return;
        }
        
        String path = AppConfig.DIRECTORY_ATTACHMENT + "/" + name;
        File attch = new File(path);
        // A name such as "../x" resolves outside the directory and is refused with the same toast
        // as empty input.
        if (!isInsideAttachmentDir(attch)) {
            Toast.makeText(context, "此文件无法下载 ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!attch.exists()) {
            startDownload(url, name);
        } else {
            FileUtils.openFile(attch, context);
        }
    }
}

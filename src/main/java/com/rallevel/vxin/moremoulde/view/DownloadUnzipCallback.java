/*
 * Handles the result of a download request. When from is 0, the received zip is extracted into
 * BackupHelper.backupDir and then deleted, and the extracted file is read as text. The array
 * returned by BackupHelper.compareSessionCounts for that text is posted to the UI handler as
 * message code 1. Failure, progress and start events do nothing.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadUnzipCallback extends RequestCallBack<Object> {
        private final int from;
        private final Context mContext;
        private final Handler mainUIHandler;

        DownloadUnzipCallback(int from, Context context, Handler handler) {
            this.from = from;
            this.mContext = context;
            this.mainUIHandler = handler;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(ResponseInfo<Object> responseInfo) {
            // The download result is cast to File, and its path locates the zip on disk.
            File zipFile = new File(((File) responseInfo.result).getPath());
            if (this.from == 0) {
                ZipUtils.extractZip(zipFile, BackupHelper.backupDir);
                zipFile.delete();
                // The text file's path is the archive path with ".zip" removed, e.g. .../data.zip
                // is read back from .../data. String.replace removes every ".zip" occurrence in
                // the path, not only the last one.
                String extractedPath = zipFile.getAbsolutePath().replace(".zip", "");
                String content = BackupHelper.readFileText(extractedPath);
                Integer[] counts = BackupHelper.compareSessionCounts(this.mContext, content, this.mainUIHandler);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = counts;
                this.mainUIHandler.sendMessage(message);
            }
        }
    }

/*
 * Handles a finished backup download according to its type. Type 0 extracts the zip into
 * BackupHelper.backupDir, reads a filename from the extracted file and asks the user to confirm a
 * restore. Type 1 unzips, restores from the extracted files at once, shows a completion toast and
 * messages the handler. On failure it shows a toast and also sends the handler an empty message.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class RestoreDownloadCallback extends RequestCallBack {
    private final Handler handler;
    private final Context context;
    private final int type;
    RestoreDownloadCallback(int downloadType, Context ctx, Handler progressHandler) {
        type = downloadType;
        context = ctx;
        handler = progressHandler;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        File file = (File) responseInfo.result;
        file = new File(file.getPath());
        if (type == 0) {
            ZipUtils.extractZip(file, BackupHelper.backupDir);
            file.delete();
            // The extracted text is read from the archive path without ".zip", so ".../b123.zip"
            // becomes ".../b123"; replace removes every ".zip" occurrence, not only the suffix.
            String backupFileName = file.getAbsolutePath().replace(".zip", "");
            String filename = BackupHelper.readFileText(backupFileName);
            // A null read skips the confirmation prompt, and no handler message is sent on that
            // path.
            if (filename != null) {
                BackupHelper.confirmRestore(context, filename, handler);
            }
        } else if (type == 1) {
            String backupPath = file.getAbsolutePath();
            ZipUtils.unzipFile(backupPath, BackupHelper.backupDir);
            file.delete();
            String filename = file.getName();
            filename = filename.replace(".zip", "");
            BackupHelper.restoreFromFiles(context, filename);
            Toast.makeText(context, "恢复完成", Toast.LENGTH_SHORT).show();
            Message msg = Message.obtain();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast toast = Toast.makeText(context, "恢复失败，请稍后再试", Toast.LENGTH_SHORT);
        toast.show();
        handler.sendMessage(Message.obtain());
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {

    }
}

/*
 * Moves UploadManager's queue forward after each upload result. On the last file it clears the
 * uploading flag and resets the index; otherwise it uploads the next file, so files go one at a
 * time in list order.
 */
package com.rallevel.vxin.app.net;

import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.common.bean.FileModel;

class UploadHandler extends Handler {
    final UploadManager uploadManager;

    UploadHandler(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 上传成功或失败，都继续上传下一个文件
            case 0:
            case -1:
            case -2:
                try {
                    // Example: with 3 pending files, the results at index 0 and 1 start files 1
                    // and 2, and the result at index 2 ends the run.
                    if (uploadManager.currentIndex == (uploadManager.pendingFiles.size() - 1)) {
                        uploadManager.uploading = false;
                        uploadManager.currentIndex = 0;
                    } else {
                        uploadManager.currentIndex = uploadManager.currentIndex + 1;
                        uploadManager.uploadMedia((FileModel) uploadManager.pendingFiles.get(uploadManager.currentIndex));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    uploadManager.uploading = false;
                    uploadManager.currentIndex = 0;
                }
                break;
        }
    }
}

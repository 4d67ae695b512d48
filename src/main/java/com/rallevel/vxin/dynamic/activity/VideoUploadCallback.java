/*
 * Handles the upload of one file from the release screen's mediaFiles, picked by index. A
 * successful upload adds a MediaUpDetail to uploadedFiles and then starts the next file's upload,
 * so files go up one at a time in list order. After the last file, the progress dialog closes and,
 * when sendMode is 1, the post is submitted. A parse error or an upload failure clears
 * uploadedFiles, closes the progress dialog and resets submitting.
 */
package com.rallevel.vxin.dynamic.activity;

import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.common.bean.FileModel;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class VideoUploadCallback extends RequestCallBack {
    private final int index;
    final DynamicReleaseVideo video;

    VideoUploadCallback(DynamicReleaseVideo video, int i) {
        this.video = video;
        this.index = i;
    }

    public void onStart() {
    }

    public void onLoading(long j, long j2, boolean z) {
        // In this xUtils callback, j is the total and j2 the bytes done; z is true while the
        // request body uploads and false while the reply is read, and both cases only log.
        if (z) {
            Log.v("logcat", "upload: " + j2 + "/" + j);
            return;
        }
        Log.v("logcat", "reply: " + j2 + "/" + j);
    }

    public void onSuccess(ResponseInfo responseInfo) {
        String str = (String) responseInfo.result;
        try {
            // The reply is JSON whose "ret" field is itself a JSON string holding mediaId.
            String string = new JSONObject(str).getString("ret");
            String string2 = new JSONObject(string).getString("mediaId");
            MediaUpDetail mediaUpDetail = new MediaUpDetail();
            mediaUpDetail.setmId(string2);
            mediaUpDetail.setmDetail(((FileModel) this.video.mediaFiles.get(this.index)).getMediaDetail());
            mediaUpDetail.setmType(((FileModel) this.video.mediaFiles.get(this.index)).getFileType());
            String filePath = ((FileModel) this.video.mediaFiles.get(this.index)).getFilePath();
            // The name is the part after the last slash: "/sdcard/v/a.mp4" gives "a.mp4", and a
            // path without a slash stays whole.
            int lastIndexOf = filePath.lastIndexOf("/") + 1;
            mediaUpDetail.setmName(filePath.substring(lastIndexOf));
            this.video.uploadedFiles.add(mediaUpDetail);
            Log.v("logcat", "result=" + str);
            // With three files, indexes 0 and 1 chain to the next upload and index 2 closes the
            // progress dialog.
            if (this.index == this.video.mediaFiles.size() - 1) {
                this.video.dismissProgress();
                if (this.video.sendMode == 1) {
                    this.video.submitPost();
                    return;
                }
                return;
            }
            // Upload the next file in the queue
            this.video.uploadMediaAt(this.index + 1);

        } catch (Exception e) {
            e.printStackTrace();
            this.video.uploadedFiles.clear();
            this.video.dismissProgress();
            this.video.submitting = false;
            Toast.makeText(this.video.getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void onFailure(HttpException httpException, String str) {
        this.video.dismissProgress();
        Toast.makeText(this.video.mContext, "上传失败", Toast.LENGTH_SHORT).show();
        this.video.submitting = false;
        this.video.uploadedFiles.clear();
    }
}

/*
 * Callback for one upload in a chain of uploads. On success it reads the media id from the reply
 * and records a MediaUpDetail for the file at this position in fileModels. It then starts the next
 * upload with uploadPicture(position + 1). After the last file it instead closes the progress
 * dialog, shows a success toast, sets RESULT_OK and finishes the activity. fileModels and
 * uploadResults are activity state shared by the whole chain, so files upload one at a time in
 * list order.
 */
package com.rallevel.vxin.filephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class CreatePicFolderUploadCallback extends RequestCallBack {
    final CreatePicFolderActivity activity;
    private final int position;

    CreatePicFolderUploadCallback(CreatePicFolderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        try {
            // The reply is JSON whose ret field is itself a JSON string holding mediaId, so it is
            // parsed twice. Any missing key throws into the catch below.
            String mediaId = new JSONObject(new JSONObject(result).getString("ret")).getString("mediaId");
            // The name starts after the last slash. For /sdcard/DCIM/a.jpg the last slash is at
            // 12, so start is 13 and the name is a.jpg. With no slash, start is 0 and the whole
            // path is used.
            int start = ((FileModel) this.activity.fileModels.get(this.position)).getFilePath().lastIndexOf("/") + 1;
            MediaUpDetail mediaUpDetail = new MediaUpDetail();
            mediaUpDetail.setmId(mediaId);
            mediaUpDetail.setmName(((FileModel) this.activity.fileModels.get(this.position)).getFilePath().substring(start));
            mediaUpDetail.setmDetail(((FileModel) this.activity.fileModels.get(this.position)).getFilePath().substring(start));
            mediaUpDetail.setmType(((FileModel) this.activity.fileModels.get(this.position)).getFileType());
            this.activity.uploadResults.add(mediaUpDetail);
            ((FileModel) this.activity.fileModels.get(this.position)).setUpLoadSuccessed(true);
            Log.v("logcat", "result=" + result);
            // Only the callback for the last index ends the chain. Every earlier one hands on to
            // the next position.
            if (this.position == this.activity.fileModels.size() - 1) {
                this.activity.dismissProgressDialog();
                Toast.makeText(this.activity.mContext, "上传成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            }
            this.activity.uploadPicture(this.position + 1);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.dismissProgressDialog();
            // A parse failure stops the chain and drops the details gathered so far, so no partial
            // list is left behind.
            this.activity.uploadResults.clear();
            ToastUtils.show(this.activity.mContext, "上传失败，请稍后再试");
            Log.e(this.activity.tag, "数据解析错误--" + result);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Log.e(this.activity.tag, "uploadMethod on Failure error:" + e.getExceptionCode() + ":" + s);
        ToastUtils.show(this.activity.mContext, "上传失败，请稍后再试");
        this.activity.dismissProgressDialog();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            Log.v("logcat", "upload: " + current + "/" + total);
        } else {
            Log.v("logcat", "reply: " + current + "/" + total);
        }
    }

    @Override
    public void onStart() {
    }
}

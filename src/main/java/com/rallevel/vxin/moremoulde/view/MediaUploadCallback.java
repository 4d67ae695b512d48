/*
 * Handles the reply for one item of the activity's uploadList, so items upload one after another.
 * Each success records a MediaUpDetail in uploadedFiles and starts the next position, and the last
 * one closes the dialog and calls showProgressDialog. A parse error or an HTTP failure clears
 * uploadedFiles and stops the chain.
 */
package com.rallevel.vxin.moremoulde.view;

import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.utils.DialogFactory;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class MediaUploadCallback extends RequestCallBack {
    final PublishFeedBackActivity activity;
    private final int position;
    MediaUploadCallback(PublishFeedBackActivity activity, int pos) {
        this.activity = activity;
        position = pos;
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
    public void onSuccess(ResponseInfo responseInfo) {
        String response = (String) responseInfo.result;
        Log.e("result", response);

        try {
            // The reply nests a JSON string under "ret", so mediaId needs a second parse.
            String ret = new JSONObject(response).getString("ret");
            String mediaId = new JSONObject(ret).getString("mediaId");

            MediaUpDetail media = new MediaUpDetail();
            media.setmId(mediaId);
            media.setmDetail(activity.uploadList.get(position).getMediaDetail());
            media.setmType(activity.uploadList.get(position).getFileType());
            // The stored name is the part after the last "/": "/sdcard/a/pic.jpg" gives "pic.jpg",
            // and a path with no slash gives lastIndexOf -1 + 1 = 0, which keeps the whole path.
            int startIndex = activity.uploadList.get(position).getFilePath()
                    .lastIndexOf("/") + 1;
            media.setmName(activity.uploadList.get(position).getFilePath().substring(startIndex));

            activity.uploadedFiles.add(media);
            Log.v("logcat", "result=" + response);

            // Only the final item matches size() - 1; with 3 items, the callbacks for positions 0
            // and 1 call uploadImage(1) and uploadImage(2), and position 2 ends the chain.
            if (position == activity.uploadList.size() - 1) {
                DialogFactory.dismissDialog();
                activity.showProgressDialog();
                return;
            }
            activity.uploadImage(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
            activity.uploadedFiles.clear();
            DialogFactory.dismissDialog();
            Toast.makeText(activity.getApplicationContext(), "数据解析错误--" + response,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        DialogFactory.dismissDialog();
        Log.e("logcat", "error:" + error.getExceptionCode() + ":" + msg);
        Toast.makeText(activity.mContext, "上传失败", Toast.LENGTH_SHORT).show();
        activity.uploadedFiles.clear();
    }

    @Override
    public void onStart() {
    }
}

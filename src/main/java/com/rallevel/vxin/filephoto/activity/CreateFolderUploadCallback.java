/*
 * Handles the result of uploading one attachment in a chain that walks fileModels in order. On
 * success it reads the media id from the JSON reply, adds a MediaUpDetail to uploadedFiles and
 * marks the file uploaded. It then starts the next index with uploadFile, or after the last file
 * closes the progress dialog, sets RESULT_OK and finishes the activity. A failure at any step
 * stops the chain.
 */
package com.rallevel.vxin.filephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.log.LogManager;
import com.callarix.im.sdk.http.bean.MediaUpDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class CreateFolderUploadCallback extends RequestCallBack {
    /**
     * Position in activity.fileModels of the file this callback reports on; it also decides
     * whether the chain continues.
     */
    private final int index;
    final CreateFolderActivity activity;

    CreateFolderUploadCallback(CreateFolderActivity createfolderactivity, int i) {
        super();
        activity = createfolderactivity;
        index = i;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        LogManager.log(CreateFolderActivity.TAG, "upload", (new StringBuilder()).append("create folder error:").append(httpexception.getExceptionCode()).append(":").append(s).toString());
        Toast.makeText(activity, "\u4E0A\u4F20\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_SHORT).show();
        activity.dismissProgressDialog();
    }

    @Override
    public void onLoading(long l, long l1, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo responseinfo) {
        String result = (String) responseinfo.result;
        try {
            // The reply is nested: ret is itself a JSON string, so it is parsed a second time to
            // get mediaId. A missing key throws and lands in the catch block.
            String ret = (new JSONObject(result)).getString("ret");
            String mediaId = (new JSONObject(ret)).getString("mediaId");
            MediaUpDetail mediaupdetail = new MediaUpDetail();
            mediaupdetail.setmId(mediaId);
            mediaupdetail.setmDetail(((FileModel) activity.fileModels.get(index)).getMediaDetail());
            mediaupdetail.setmType(((FileModel) activity.fileModels.get(index)).getFileType());
            // The name is the path after the last slash: /sdcard/a/b.jpg gives index 10 and the
            // name b.jpg. A path with no slash gives 0 and keeps the whole path.
            int nameStart = ((FileModel) activity.fileModels.get(index)).getFilePath().lastIndexOf("/") + 1;
            mediaupdetail.setmName(((FileModel) activity.fileModels.get(index)).getFilePath().substring(nameStart));
            activity.uploadedFiles.add(mediaupdetail);
            ((FileModel) activity.fileModels.get(index)).setUpLoadSuccessed(true);
            LogManager.logWithErrorFlag(CreateFolderActivity.TAG, "upload", (new StringBuilder()).append("\u4E0A\u4F20\u7ED3\u679C\uFF1A").append(result).toString(), false);
            // Completion is judged by index alone, so the result is set only after the last file
            // in the list succeeds.
            if (index == activity.fileModels.size() - 1) {
                activity.dismissProgressDialog();
                Toast.makeText(activity.mContext, "\u521B\u5EFA\u6210\u529F", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // upload the next file in the list
                activity.uploadFile(index + 1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.dismissProgressDialog();
            // A parse error discards every upload recorded so far in this chain.
            activity.uploadedFiles.clear();
            String s = CreateFolderActivity.TAG;
            result = (new StringBuilder()).append("create folder error:\u6570\u636E\u89E3\u6790\u9519\u8BEF-").append(result).toString();
            LogManager.log(s, "upload", result);
            Toast.makeText(activity, "\u4E0A\u4F20\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }
}

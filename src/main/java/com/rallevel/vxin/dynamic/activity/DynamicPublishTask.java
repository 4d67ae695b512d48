/*
 * Publishes a post from the video release screen in the background. doInBackground gathers the
 * screen's fields and uploaded media into one publishPost call and returns the reply text, which
 * onSuccess passes to handleResult. A reply containing "成功" closes the screen with RESULT_OK,
 * while an empty or other reply shows a failure toast and leaves the screen open.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;

class DynamicPublishTask extends LoadingTask {
    final DynamicReleaseVideo video;

    DynamicPublishTask(DynamicReleaseVideo video, Context context) {
        super(context);
        this.video = video;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((String) result);
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public void handleResult(String str) {
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(video.mContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
            // submitting is reset on every failing outcome, so the user can send again.
            video.submitting = false;
        } else {
            if (str.contains("成功")) {
                Toast.makeText(video.mContext, "动态发布成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // RESULT_OK tells the caller to reload its list.
                video.setResult(Activity.RESULT_OK, intent);
                video.finish();
            } else {
                Toast.makeText(video.mContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            video.submitting = false;
        }
    }

    public String executeAndNotify() {
        int i = video.toType;
        PostRequestBuilder builder = PostRequestBuilder.create();
        // The three tags are joined in the order tagThree, tagOne, tagTwo.
        String buildMediaJson = builder.joinFields(video.tagThree, video.tagOne, video.tagTwo);
        // uploadedFiles supplies the media entries that VideoUploadCallback adds after each
        // finished upload.
        return builder.publishPost(video.mContext, video.netAddress, i, video.postId, video.contentType, DynamicReleaseVideo.userName, video.sort, buildMediaJson, video.uploadedFiles, "", video.contentEdit.getText().toString());
    }
}

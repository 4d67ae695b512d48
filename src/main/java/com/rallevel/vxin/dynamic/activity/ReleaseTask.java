/*
 * Publishes a post from the photo-release screen, covering its text, selected media and location
 * fields, through PostRequestBuilder.publishPost, then reports the reply. executeAndNotify gathers
 * the inputs and returns the reply string, and showResult toasts the outcome, finishes with
 * RESULT_OK on success, and clears the screen's sending flag.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;

import java.util.ArrayList;

class ReleaseTask extends LoadingTask {
    final DynamicReleasePhoto photo;

    ReleaseTask(DynamicReleasePhoto photo, Context context) {
        super(context);
        this.photo = photo;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((String) result);
    }

    public void showResult(String result) {
        // An empty or null reply counts as failure; sending is reset before the early return so
        // the user can publish again.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this.photo.mContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
            this.photo.sending = false;
            return;
        }
        // A non-empty reply without the marker text also fails, but leaves the screen open.
        if (result.contains("成功")) {
            Toast.makeText(this.photo.mContext, "动态发布成功", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            this.photo.setResult(Activity.RESULT_OK, data);
            this.photo.finish();
        } else {
            Toast.makeText(this.photo.mContext, "发布失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
        // Reached by both the success path and the failure path that did not return early, so
        // sending is always cleared once a reply is handled.
        this.photo.sending = false;
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        int toType = this.photo.toType;
        PostRequestBuilder builder = PostRequestBuilder.create();
        // defaultType, extraText and extraText2 are joined by joinFields into one position string,
        // which is passed to publishPost as gpsPostion.
        String gpsPostion = builder.joinFields(this.photo.defaultType, this.photo.extraText, this.photo.extraText2);

        String src = this.photo.contentEdit.getText().toString();
        ArrayList media = this.photo.imageSelector.getListMeidaId();
        // userName is read from a static field on DynamicReleasePhoto, not from this instance.
        String xmlString = builder.publishPost(this.photo.mContext, this.photo.netAddress, toType, this.photo.postId, this.photo.contentType, DynamicReleasePhoto.userName, this.photo.sort, gpsPostion, media, "", src);
        return xmlString;
    }
}

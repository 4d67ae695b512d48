/*
 * Once a video request succeeds, shows a thumbnail of the local file at videoPath on the detail
 * screen's cover view and makes a tap on the cover play that file. A failed request is ignored,
 * and the cover stays as it was.
 */
package com.rallevel.vxin.dynamic.activity;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbnailCallback extends RequestCallBack {
    private final String videoPath;
    final DynamicDetailCommentActivity activity;

    VideoThumbnailCallback(DynamicDetailCommentActivity dynamicDetailCommentActivity, String str) {
        this.activity = dynamicDetailCommentActivity;
        this.videoPath = str;
    }

    public void onSuccess(ResponseInfo responseInfo) {
        // The thumbnail is requested at 200 by 150 dp, converted to pixels for the screen density.
        Bitmap videoThumbnail = ImageUtil.getVideoThumbnail(this.videoPath, Utility.dip2px(200), Utility.dip2px(150));
        this.activity.videoCoverView.setImageBitmap(videoThumbnail);
        this.activity.videoCoverView.setOnClickListener(new VideoPlayClickListener2(this, this.videoPath));
    }

    public void onFailure(HttpException httpException, String str) {
    }
}

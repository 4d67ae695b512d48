/*
 * Handles a video download for AssetDynamicDetailCommentAty. On success it builds a thumbnail from
 * the local file, shows it in videoCover, and makes a tap on it open the video; failures are
 * ignored.
 */
package com.rallevel.vxin.wb.activity;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbnailCallback2 extends RequestCallBack {
    final AssetDynamicDetailCommentAty detailAty;
    private final String filePath;

    VideoThumbnailCallback2(AssetDynamicDetailCommentAty detailAty, String filePath) {
        this.detailAty = detailAty;
        this.filePath = filePath;
    }

    @Override public void onSuccess(ResponseInfo responseInfo) {
        // The thumbnail size is 200 by 150 dp, with each side converted to pixels by
        // Utility.dip2px.
        Bitmap bitmap = ImageUtil.getVideoThumbnail(filePath, Utility.dip2px(200), Utility
            .dip2px(150));
        detailAty.videoCover.setImageBitmap(bitmap);
        detailAty.videoCover.setOnClickListener(new VideoThumbnailClickListener(this, filePath));
    }

    @Override public void onFailure(HttpException e, String s) {

    }
}

/*
 * Receives the result of the video download started by DynamicAdapter2 and, on success, shows a
 * cover for it in the holder it was given.
 */
package com.rallevel.vxin.wb.adapter;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbCallback2 extends RequestCallBack {
  final DynamicAdapter2 owner;
  private final String videoPath;
  private final DynamicViewHolder holder;

  VideoThumbCallback2(DynamicAdapter2 outerInstance, String videoPath, DynamicViewHolder holder) {
    this.owner = outerInstance;
    this.videoPath = videoPath;
    this.holder = holder;
  }

  @Override
  public void onFailure(HttpException e, String msg) {

  }

  @Override
  public void onSuccess(ResponseInfo responseInfo) {

    // The thumbnail is taken from the file now at videoPath, sized 160 by 120 dp converted to
    // pixels.
    Bitmap bitmap = ImageUtil.getVideoThumbnail(this.videoPath, Utility.dip2px(160),
        Utility.dip2px(120));
    holder.videoCover.setImageBitmap(bitmap);
    // The cover becomes clickable to play the video only once the file exists.
    holder.videoCover.setOnClickListener(new VideoPlayClickListener(this, videoPath));
  }
}

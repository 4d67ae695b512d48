/*
 * Download callback for a post's video. On success it builds a 200×150 dp thumbnail from the local
 * video path and shows it in the activity's cover image. A tap on the cover then opens the player
 * through VideoClickListener. The response body is not read, and a failed download leaves the
 * cover unchanged.
 */
package com.rallevel.vxin.wb.activity;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbnailCallback
    extends RequestCallBack<String>
{
  final ProjectDynamicDetailCommentAty activity;
  private final String videoPath;
  
  VideoThumbnailCallback(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty, String paramString)
  {
    this.activity = projectDynamicDetailCommentAty;
    this.videoPath = paramString;
  }
  
  public void onSuccess(ResponseInfo<String> arg0)
  {
    // Utility.dip2px converts each dp size to pixels for the thumbnail's width and height.
    Bitmap bitmap = ImageUtil.getVideoThumbnail(this.videoPath, Utility.dip2px(200), Utility.dip2px(150));
    this.activity.ivVideoCover.setImageBitmap(bitmap);
    this.activity.ivVideoCover.setOnClickListener(new VideoClickListener(this, this.videoPath));
  }
  
  public void onFailure(HttpException arg0, String arg1) {}
}

/*
 * Click handler set on a video cover: it opens VideoPlayActivity with the stored path as
 * "filePath", starting it from the comment activity's context.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoClickListener
    implements View.OnClickListener
{
  final VideoThumbnailCallback callback;
  private final String filePath;
  
  VideoClickListener(VideoThumbnailCallback videoThumbnailCallback, String paramString)
  {
    this.callback = videoThumbnailCallback;
    this.filePath = paramString;
  }
  
  public void onClick(View v)
  {
    Intent itx = new Intent(this.callback.activity.context, VideoPlayActivity.class);
    itx.putExtra("filePath", this.filePath);
    this.callback.activity.context.startActivity(itx);
  }
}

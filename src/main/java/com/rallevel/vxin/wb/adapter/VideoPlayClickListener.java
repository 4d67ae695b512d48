/*
 * Opens VideoPlayActivity for a downloaded video, passing its local path as the "filePath" extra;
 * the intent is built with the adapter's context and started from the adapter's activity, both
 * reached through the callback's owner.
 */
package com.rallevel.vxin.wb.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoPlayClickListener implements View.OnClickListener {
  final VideoThumbCallback2 callback;
  private final String videoPath;

  VideoPlayClickListener(VideoThumbCallback2 outerInstance, String videoPath) {
    this.callback = outerInstance;
    this.videoPath = videoPath;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(callback.owner.context, VideoPlayActivity.class);
    intent.putExtra("filePath", this.videoPath);
    callback.owner.activity.startActivity(intent);
  }
}

/*
 * Opens VideoPlayActivity for one video file when its cover is tapped. The path is fixed when
 * VideoThumbnailCallback creates the listener, and the intent is started from the detail screen's
 * activity field.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoPlayClickListener2 implements View.OnClickListener {
    private final String filePath;
    final VideoThumbnailCallback outer;

    VideoPlayClickListener2(VideoThumbnailCallback videoThumbnailCallback, String str) {
        this.outer = videoThumbnailCallback;
        this.filePath = str;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.outer.activity.context, VideoPlayActivity.class);
        intent.putExtra("filePath", this.filePath);
        this.outer.activity.activity.startActivity(intent);
    }
}

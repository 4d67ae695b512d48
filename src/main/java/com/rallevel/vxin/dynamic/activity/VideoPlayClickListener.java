/*
 * Click handler on the inline video preview: it stops the preview, then opens VideoPlayActivity
 * with the video path under the filePath extra.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoPlayClickListener implements View.OnClickListener {

    final DynamicReleaseVideo video;

    VideoPlayClickListener(DynamicReleaseVideo dynamicReleaseVideo){
        video = dynamicReleaseVideo;
    }
    @Override public void onClick(View view){
        video.videoView.stop();
        Intent intent = new Intent(video.mContext, VideoPlayActivity.class);
        intent.putExtra("filePath", video.videoPath);
        video.startActivity(intent);
    }
}

/*
 * Opens VideoPlayActivity for the downloaded file. It passes the path as the "filePath" extra and
 * starts the screen from the detail activity's context, reached through the callback.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoThumbnailClickListener implements View.OnClickListener {
    final VideoThumbnailCallback2 videoCallback;
    private final String filePath;

    VideoThumbnailClickListener(VideoThumbnailCallback2 videoCallback, String filePath) {
        this.videoCallback = videoCallback;
        this.filePath = filePath;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(videoCallback.detailAty.context, VideoPlayActivity.class);
        intent.putExtra("filePath", filePath);
        videoCallback.detailAty.context.startActivity(intent);
    }
}

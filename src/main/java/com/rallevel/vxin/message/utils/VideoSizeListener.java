/*
 * Copies each width and height the MediaPlayer reports into the TextureVideoView and then has the
 * view recompute its texture size, so the field updates must come first.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final TextureVideoView view;

    VideoSizeListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.view.videoWidth = width;
        this.view.videoHeight = height;
        this.view.updateTextureViewSize();
    }
}

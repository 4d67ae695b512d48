/*
 * On playback completion, marks the TextureVideoView's state END and notifies its listener if one
 * is set. It then resets the view's MediaPlayer, which leaves the player idle, so it needs a new
 * source and preparation before it can play again.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final TextureVideoView view;

    VideoCompletionListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.view.state = PlaybackState.END;
        TextureVideoView.log("Video has ended.");
        if (this.view.listener != null) {
            this.view.listener.onCompletion();
        }
        if (this.view.mediaPlayer != null) {
            this.view.mediaPlayer.reset();
        }
    }
}

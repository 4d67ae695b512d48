/*
 * When the MediaPlayer finishes preparing, flags the TextureVideoView as prepared and then
 * notifies the view's listener if one is set. Playback starts at once only if play() had already
 * been requested and the view is marked available.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final TextureVideoView view;

    VideoPreparedListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.view.isVideoPrepared = true;
        if (this.view.isPlayCalled && this.view.isViewAvailable) {
            TextureVideoView.log("Player is prepared and play() was called.");
            this.view.play();
        }
        if (this.view.listener != null) {
            this.view.listener.onPrepared();
        }
    }
}

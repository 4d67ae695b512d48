/*
 * Starts playback as soon as the MediaPlayer reports that it is prepared, setting the activity's
 * playing flag before start() is called.
 */
package com.rallevel.vxin.message.ui;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayActivity VideoPlayActivity;

    VideoPreparedListener(VideoPlayActivity videoPlayActivity) {
        this.VideoPlayActivity = videoPlayActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.VideoPlayActivity.playing = true;
        mediaPlayer.start();
    }
}

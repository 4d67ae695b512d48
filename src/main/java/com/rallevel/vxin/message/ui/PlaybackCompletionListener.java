package com.rallevel.vxin.message.ui;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoActivity outer;

  PlaybackCompletionListener(final VideoActivity paramVideoActivity) {
    this.outer = paramVideoActivity;
  }
  
  /**
   * Releases the player as soon as playback completes.
   */
  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer) {
    this.outer.releasePlayer();
  }
}

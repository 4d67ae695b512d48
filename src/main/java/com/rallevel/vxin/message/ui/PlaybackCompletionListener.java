/*
 * Completion listener that releases the video activity's player when playback reaches the end.
 */
package com.rallevel.vxin.message.ui;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final VideoActivity outer;

  PlaybackCompletionListener(final VideoActivity videoActivity) {
    this.outer = videoActivity;
  }
  
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    this.outer.releasePlayer();
  }
}

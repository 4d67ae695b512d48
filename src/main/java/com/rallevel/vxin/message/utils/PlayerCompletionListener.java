/*
 * When a MediaPlayer finishes, sets MessageProcessor.ringtoneEnabled back to true so
 * SoundNotifyTask may ring again, and releases that player.
 */
package com.rallevel.vxin.message.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 监控播放状态
 *
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

  @Override
  public void onCompletion(MediaPlayer mp) {
    MessageProcessor.ringtoneEnabled = true;
    mp.release();
    Log.e("player", "player_onCompletion");
  }
}

/*
 * Handler that counts ticks for VideoActivity and shows each count as the camera view's progress.
 * At tick 1000 it cancels the timer, then stops, resets and releases the recorder and relocks the
 * camera.
 */
package com.rallevel.vxin.message.ui;

import android.os.Handler;
import android.os.Message;

class VideoTimerHandler extends Handler {
  final VideoActivity outer;

  VideoTimerHandler(final VideoActivity videoActivity) {
    this.outer = videoActivity;
  }
  
  @Override
  public void handleMessage(Message msg) {
    VideoActivity videoActivity = this.outer;
    videoActivity.recordSeconds += 1;
    this.outer.cameraView.setProgress(this.outer.recordSeconds);
    // The test is ==, so the stop sequence runs once, exactly at count 1000.
    if (this.outer.recordSeconds == 1000) {
      if (this.outer.timer != null) {
        this.outer.timer.cancel();
        this.outer.timer = null;
      }
      if (this.outer.mediaRecorder != null) {
        try {
          // stop can throw when too little was recorded; the error is ignored so reset and release
          // still run.
          this.outer.mediaRecorder.stop();
        } catch (Exception exception) {
        }
        this.outer.mediaRecorder.reset();
        this.outer.mediaRecorder.release();
        this.outer.mediaRecorder = null;
        this.outer.camera.lock();
      }
    }
    super.handleMessage(msg);
  }
}

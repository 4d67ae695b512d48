/*
 * Background thread that starts video recording for VideoActivity. It restarts the progress timer,
 * then unlocks the camera and hands it to a new MediaRecorder. It configures the recorder, builds
 * a file name under saveDirectory and starts recording. On any exception it cancels the timer,
 * releases the recorder and tries to relock the camera.
 */
package com.rallevel.vxin.message.ui;

import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

class RecordStartThread extends Thread {
  final VideoActivity outer;

  RecordStartThread(final VideoActivity videoActivity) {
    this.outer = videoActivity;
  }
  
  @Override
  public void run() {
    try {
      // An earlier timer is cancelled and the count reset before the new timer is made, so the old
      // one stops ticking.
      if (this.outer.timer != null) {
        this.outer.recordSeconds = 0;
        this.outer.timer.cancel();
      }
      this.outer.timer = new Timer(true);
      // RefreshTimerTask runs every 10 ms after a 10 ms delay on a daemon timer, which does not
      // keep the process alive.
      this.outer.timer.schedule(new RefreshTimerTask(this), 10L, 10L);
      if (this.outer.camera != null) {
        // The camera has to be unlocked before MediaRecorder.setCamera can use it; the catch block
        // relocks it.
        this.outer.camera.unlock();
      }
      this.outer.mediaRecorder = new MediaRecorder();
      this.outer.mediaRecorder.setCamera(this.outer.camera);
      this.outer.mediaRecorder.setOrientationHint(90);
      this.outer.mediaRecorder.setVideoSource(1);
      this.outer.mediaRecorder.setAudioSource(1);
      this.outer.mediaRecorder.setOutputFormat(2);
      this.outer.mediaRecorder.setVideoEncoder(2);
      this.outer.mediaRecorder.setAudioEncoder(3);
      this.outer.mediaRecorder.setVideoSize(320, 240);
      this.outer.mediaRecorder.setVideoEncodingBitRate(589824);
      // The frame rate is set only below API 19, and a failure to set it is ignored.
      if (Build.VERSION.SDK_INT < 19) {
        try {
          this.outer.mediaRecorder.setVideoFrameRate(20);
        } catch (Exception exception) {
        }
      }
      long l = System.currentTimeMillis();
      Date localDate = new Date(l);
      String s1 = new SimpleDateFormat("yyyy-MM-dd").format(localDate);
      // The file name is the yyyy-MM-dd date followed directly by the millisecond count and
      // ".mp4", with no separator.
      String s2 = s1 + l + ".mp4";
      String s3 = VideoActivity.saveDirectory;
      this.outer.filePath = (s3 + s2);
      // The save directory is created if missing; mkdirs' result is not checked.
      new File(s3).mkdirs();
      this.outer.mediaRecorder.setOutputFile(this.outer.filePath);
      // prepare has to follow every setter and the output file, and start has to follow prepare.
      this.outer.mediaRecorder.prepare();
      this.outer.mediaRecorder.start();
    } catch (Exception exception) {
      exception.printStackTrace();
      if (this.outer.timer != null) {
        this.outer.timer.cancel();
      }
      if (this.outer.mediaRecorder != null) {
        this.outer.mediaRecorder.release();
      }
      if (this.outer.camera != null) {
        try {
          this.outer.camera.lock();
        } catch (RuntimeException lockException) {
          lockException.printStackTrace();
        }
      }
    }
    // With no Runnable given to the constructor, Thread.run does nothing here.
    super.run();
  }
}

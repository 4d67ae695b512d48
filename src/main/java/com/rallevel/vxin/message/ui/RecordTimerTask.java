/*
 * Resets recordSeconds, then loops in 200 ms sleeps. Each pass adds 0.2 s, samples the recorder
 * amplitude into weight and sends message 11 to the UI handler. Reaching the limit sends message
 * 10 instead.
 */
package com.rallevel.vxin.message.ui;

/**
 * Counts recording time on a pool thread and drives the UI handler. It runs until counter leaves
 * 11 or 60 seconds are reached.
 */
class RecordTimerTask implements Runnable {
  final VoiceRecordTouchListener outer;

  RecordTimerTask(final VoiceRecordTouchListener voiceRecordTouchListener) {
    this.outer = voiceRecordTouchListener;
  }
  
  @Override
  public void run() {
    this.outer.outer.recordSeconds = 0.0F;
    for (;;) {
      if (this.outer.outer.counter != 11) {
        return;
      }
      // Message 10 is sent only for the time limit, not when counter changes.
      if (this.outer.outer.recordSeconds >= 60.0F) {
        this.outer.outer.uiHandler.sendEmptyMessage(10);
        return;
      } else {
        try {
          Thread.sleep(200L);
          ChatFragment chatFragment = this.outer.outer;
          // The sum is done in double and stored as float; e.g. 0.8 becomes 1.0 on the next pass,
          // so about 300 passes reach 60.
          chatFragment.recordSeconds = ((float)(chatFragment.recordSeconds + 0.2D));
          // counter is checked again after the sleep because the touch listener may have ended the
          // recording meanwhile.
          if (this.outer.outer.counter == 11) {
            this.outer.outer.weight = this.outer.outer.messageHelper.getAmplitude();
            this.outer.outer.uiHandler.sendEmptyMessage(11);
          }
        } catch (InterruptedException interruptedException) {
          interruptedException.printStackTrace();
        }
      }
    }
  }
}

/*
 * Self-rescheduling runnable that sends message 20 to the fragment's UI handler and reposts itself
 * every refreshDelay ms.
 */
package com.rallevel.vxin.message.ui;

class PollTask implements Runnable {
  final ChatFragment outer;

  PollTask(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void run() {
    this.outer.uiHandler.sendEmptyMessage(20);
    // Once destroyed is set, the current message is still sent, but no further run is posted.
    if (!this.outer.destroyed) {
      this.outer.uiHandler.postDelayed(this, this.outer.refreshDelay);
    }
  }
}

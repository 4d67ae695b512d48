/*
 * Runnable that reposts itself on the fragment's delayHandler every 1000 ms; it does no other work
 * and has no stop condition of its own.
 */
package com.rallevel.vxin.message.ui;

class RefreshTicker implements Runnable {
  final ChatFragment outer;

  RefreshTicker(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void run() {
    this.outer.delayHandler.postDelayed(this, 1000L);
  }
}

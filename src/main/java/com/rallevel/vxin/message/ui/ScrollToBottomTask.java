/*
 * Runnable that scrolls the chat list to its end by selecting the adapter's item count as the
 * position.
 */
package com.rallevel.vxin.message.ui;

class ScrollToBottomTask implements Runnable {
  final ChatFragment outer;

  ScrollToBottomTask(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void run() {
    this.outer.listView.setSelection(this.outer.messageAdapter.getCount());
  }
}

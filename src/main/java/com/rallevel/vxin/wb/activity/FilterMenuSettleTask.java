/*
 * Polls the filter menu's scroll offset every 200 ms until it stops changing, then sets the arrows
 * from the resting offset. It shares scrollPosition on the owning BaseAty with
 * FilterMenuTouchListener.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

class FilterMenuSettleTask implements Runnable {

  private final int columnWidth;
  private final int itemCount;
  private final int visibleCount;

  /* package */final FilterMenuTouchListener listener;

  FilterMenuSettleTask(FilterMenuTouchListener listener, int columnWidth, int itemCount, int visibleCount) {
    this.listener = listener;
    this.columnWidth = columnWidth;
    this.itemCount = itemCount;
    this.visibleCount = visibleCount;
  }

  @Override
  public void run() {
    // Once scrolling has stopped, show the arrows for the directions that can still scroll
    int cur = listener.owner.filterMenuScroll.getScrollX();
    if (cur == listener.owner.scrollPosition) {
      // Less than half a column scrolled counts as the left end; within half a column of the
      // maximum counts as the right end. With 5 columns of 360 px and 3 visible, the maximum is
      // 720, so offsets above 540 count as the right end.
      if (listener.owner.scrollPosition < columnWidth / 2) {
        listener.owner.leftArrow.setVisibility(View.GONE);
        listener.owner.rightArrow.setVisibility(View.VISIBLE);
      } else if (listener.owner.scrollPosition > (itemCount * columnWidth) - (visibleCount * columnWidth)
          - columnWidth / 2) {
        listener.owner.leftArrow.setVisibility(View.VISIBLE);
        listener.owner.rightArrow.setVisibility(View.GONE);
      } else {
        listener.owner.leftArrow.setVisibility(View.VISIBLE);
        listener.owner.rightArrow.setVisibility(View.VISIBLE);
      }
    } else {
      listener.owner.scrollPosition = cur;
      listener.owner.handler.postDelayed(this, 200);
    }
  }

}

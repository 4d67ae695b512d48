/*
 * Records the filter menu's scroll offset on every touch event and, when the finger lifts,
 * schedules a FilterMenuSettleTask on the owner's handler to update the arrows.
 */
package com.rallevel.vxin.wb.activity;

import android.view.MotionEvent;
import android.view.View;

class FilterMenuTouchListener implements View.OnTouchListener {

  private final int          columnWidth;
  private final int          itemCount;
  private final int          visibleCount;
  /* package */final BaseAty owner;

  FilterMenuTouchListener(BaseAty owner, int columnWidth, int itemCount, int visibleCount) {
    this.owner = owner;
    this.columnWidth = columnWidth;
    this.itemCount = itemCount;
    this.visibleCount = visibleCount;

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    owner.scrollPosition = owner.filterMenuScroll.getScrollX();

    // Arrows are checked 200 ms after the finger lifts.
    if (MotionEvent.ACTION_UP == event.getAction()) {
      owner.handler.postDelayed(new FilterMenuSettleTask(this, columnWidth, itemCount, visibleCount), 200);
    }
    // Returning false leaves the event to the scroll view, so scrolling itself still works.
    return false;
  }

}

/*
 * Waits for the filter menu's horizontal scroll to stop, then sets the left and right edge arrows
 * from the final offset. It shares pendingCount with ScrollTouchListener, which records the offset
 * on each touch and schedules this task 200 ms after the finger lifts. Each run compares the
 * current offset with pendingCount and reposts itself until the two match.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

class ScrollSettleTask implements Runnable {

    final ScrollTouchListener listener;
    private final int itemWidth;
    private final int pageCount;
    private final int padding;

    ScrollSettleTask(ScrollTouchListener listener, int itemWidth, int pageCount, int padding) {
        this.listener = listener;
        this.itemWidth = itemWidth;
        this.pageCount = pageCount;
        this.padding = padding;
    }

    // Polls until the scroll position settles, then shows the left/right edge indicators
    @Override
    public void run() {
        int currentPos = listener.activity.filterMenuScroll.getScrollX();
        if (currentPos != listener.activity.pendingCount) {
            listener.activity.pendingCount = currentPos;
            listener.activity.handler.postDelayed(this, 200);
        } else {
            // With itemWidth 100, pageCount 8 and padding 4: an offset below 50 hides the left
            // arrow, one above 800 - 400 - 50 = 350 hides the right arrow, and anything between
            // shows both.
            if (listener.activity.pendingCount < (itemWidth / 2)) {
                listener.activity.slideLeftView.setVisibility(View.GONE);
                listener.activity.slideRightView.setVisibility(View.VISIBLE);
            } else if (listener.activity.pendingCount > (pageCount * itemWidth - padding * itemWidth - itemWidth / 2)) {
                listener.activity.slideLeftView.setVisibility(View.VISIBLE);
                listener.activity.slideRightView.setVisibility(View.GONE);
            } else {
                listener.activity.slideLeftView.setVisibility(View.VISIBLE);
                listener.activity.slideRightView.setVisibility(View.VISIBLE);
            }
        }
    }
}

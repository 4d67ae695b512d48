/*
 * Tracks touches on the filter menu scroll view. Each event records the current scroll offset in
 * pendingCount, and lifting the finger schedules a ScrollSettleTask 200 ms later that updates the
 * edge arrows once scrolling stops.
 */
package com.rallevel.vxin.wb.activity;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {

    final DynamicByAssetTypeAty activity;
    private final int itemWidth;
    private final int pageCount;
    private final int padding;

    ScrollTouchListener(DynamicByAssetTypeAty aty, int itemWidth, int pageCount, int padding) {
        activity = aty;
        this.itemWidth = itemWidth;
        this.pageCount = pageCount;
        this.padding = padding;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        activity.pendingCount = activity.filterMenuScroll.getScrollX();
        if (MotionEvent.ACTION_UP == arg1.getAction()) {
            activity.handler.postDelayed(new ScrollSettleTask(this, itemWidth, pageCount, padding), 200);
        }
        // Returning false leaves the event to the scroll view, so it still scrolls and flings.
        return false;
    }
}

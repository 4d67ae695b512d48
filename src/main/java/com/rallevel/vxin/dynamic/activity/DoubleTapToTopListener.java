package com.rallevel.vxin.dynamic.activity;

import android.view.MotionEvent;
import android.view.View;

class DoubleTapToTopListener implements View.OnTouchListener {
    final CompanyDynamicActivity activity;

    DoubleTapToTopListener(CompanyDynamicActivity companyDynamicActivity) {
        this.activity = companyDynamicActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every second down resets the counter; it scrolls to the top
        // only if the two downs are under 1000 ms apart. Downs at 0 and 800 ms scroll; downs at 0
        // and 1500 ms do not, and the next down starts a new pair.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.scrollCount ++;
            if (this.activity.scrollCount == 1) {
                this.activity.lastRequestTime = System.currentTimeMillis();
            } else if (this.activity.scrollCount == 2) {
                this.activity.lastClickTime = System.currentTimeMillis();
                if (this.activity.lastClickTime - this.activity.lastRequestTime < 1000) {
                    this.activity.listView.smoothScrollToPosition(0);
                }
                this.activity.scrollCount = 0;
                this.activity.lastRequestTime = 0;
                this.activity.lastClickTime = 0;
            }
        }
        // Returning true consumes every touch event on the view.
        return true;
    }
}

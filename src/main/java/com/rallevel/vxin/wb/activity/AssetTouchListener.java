/*
 * Returns true for ACTION_DOWN and ACTION_UP, consuming them, and false for every other touch
 * action.
 */
package com.rallevel.vxin.wb.activity;

import android.view.MotionEvent;
import android.view.View;

class AssetTouchListener implements View.OnTouchListener {
    final AssetInfoAty activity;

    AssetTouchListener(AssetInfoAty aty) {
        activity = aty;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction() || event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}

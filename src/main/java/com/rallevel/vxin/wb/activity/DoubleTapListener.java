/*
 * Touch listener on AssetInfoAty that smoothly scrolls the owner's listView to the top when two
 * ACTION_DOWN events arrive less than 1000 ms apart. Presses are counted in owner.pageIndex and
 * timestamped in owner.lastRequestTime and owner.lastUpdateTime. All three are reset after every
 * second press, and every touch event is consumed by returning true.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双击时列表滚动回顶部
 * 
 */
class DoubleTapListener implements View.OnTouchListener {
    
    final AssetInfoAty owner;
    
    DoubleTapListener(AssetInfoAty owner) {
        this.owner = owner;
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.pageIndex++;
            if (owner.pageIndex == 1) {
                owner.lastRequestTime = System.currentTimeMillis();
            } else if (owner.pageIndex == 2) {
                owner.lastUpdateTime = System.currentTimeMillis();
                // For example, presses at 0 and 600 ms scroll to the top, while presses at 0 and
                // 1500 ms only reset the fields, so the next press starts a new pair.
                if (owner.lastUpdateTime - owner.lastRequestTime < 1000) {
                    // 双击事件
                    owner.listView.smoothScrollToPosition(0);
                }
                owner.pageIndex = 0;
                owner.lastRequestTime = 0;
                owner.lastUpdateTime = 0;
            }
        }
        return true;
    }
}

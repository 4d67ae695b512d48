/*
 * Receives the up-count broadcast and redraws the group dynamic list of the
 * GroupDynamicListActivity it holds, reading that activity's adapter field each time a broadcast
 * arrives.
 */
package com.rallevel.vxin.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.dynamic.bean.DynamicConstants;

/**
 * 动态状态改变接收器
 *
 */
public class DynamicChangeReceiver extends BroadcastReceiver {

    final GroupDynamicListActivity activity;

    public DynamicChangeReceiver(GroupDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DynamicConstants.UP_COUNT_ACTION.equals(intent.getAction())) {
            // The adapter can still be null if a broadcast arrives before the activity has built
            // it, so the redraw is skipped.
            if (activity.dynamicAdapter != null) {
                activity.dynamicAdapter.notifyDataSetChanged();
            }
        }
    }
}

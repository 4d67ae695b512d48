/*
 * Updates two badge counters on MessageListFragment when an UP_COUNT_ACTION broadcast arrives. The
 * counts are not read from the intent: they come from the summary PostResult kept by the
 * ColleagueCircleManager singleton. getTotal drives groupDynamicCount and getPageNo drives
 * colleagueCircleCount. Each badge shows the number, capped as "99+", and is hidden when the value
 * is zero or below.
 */
package com.rallevel.vxin.group.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.dynamic.bean.DynamicConstants;
import com.rallevel.vxin.dynamic.bean.PostResult;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

/**
 * Reflesh the refer count
 */

class DynamicBadgeReceiver extends BroadcastReceiver {
    final MessageListFragment owner;

    DynamicBadgeReceiver(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DynamicConstants.UP_COUNT_ACTION.equals(intent.getAction())) {
            // If the summary is still null, both badges keep whatever they showed before.
            PostResult postResult = ColleagueCircleManager.getInstance().summary;
            if (postResult != null) {
                if (postResult.getTotal() > 0) {
                    String but;
                    // Example: a total of 150 shows "99+", 7 shows "7", and 0 hides the badge.
                    if (postResult.getTotal() > 99) {
                        but = "99+";
                    } else {
                        but = postResult.getTotal() + "";
                    }
                    owner.groupDynamicCount.setText(but);
                    owner.groupDynamicCount.setVisibility(View.VISIBLE);

                } else {
                    owner.groupDynamicCount.setVisibility(View.GONE);
                }

                // The same cap and hide rule is applied to getPageNo for the second badge. For
                // example, 100 gives "99+".
                if (postResult.getPageNo() > 0) {
                    String but;
                    if (postResult.getPageNo() > 99) {
                        but = "99+";
                    } else {
                        but = postResult.getPageNo() + "";
                    }
                    owner.colleagueCircleCount.setText(but);
                    owner.colleagueCircleCount.setVisibility(View.VISIBLE);
                } else {
                    owner.colleagueCircleCount.setVisibility(View.GONE);
                }
            }
        }
    }

}

/*
 * Handles a tap in the background grid. It records the new selection in the activity's 1-based
 * orderId, applies the chosen file's name as the background, and moves the check mark from the old
 * cell to the tapped one.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;

import java.io.File;

class BgItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final GroupBgSettingActivity activity;

    BgItemClickListener(GroupBgSettingActivity groupbgsettingactivity) {
        activity = groupbgsettingactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        int j = activity.orderId;
        activity.orderId = i + 1;
        File file = (File) adapterview.getItemAtPosition(i);
        if (file != null) {
            activity.setBackground(i, file.getName());
        }
        ((ImageView) view.findViewById(R.id.iv_check)).setVisibility(View.VISIBLE);
        // Adapter position j - 1 is mapped to a child index by subtracting the first visible
        // position: an old orderId of 5 with first visible position 2 gives child 2. An off-screen
        // cell yields null and is skipped, and getView clears its mark when that cell is bound
        // again.
        if (j > 0 && j - 1 != i) {
            View previous = adapterview.getChildAt(j - 1 - adapterview.getFirstVisiblePosition());
            if (previous != null) {
                ((ImageView) previous.findViewById(R.id.iv_check)).setVisibility(View.GONE);
            }
        }
    }
}

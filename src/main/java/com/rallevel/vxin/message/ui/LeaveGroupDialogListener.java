/*
 * Confirms leaving a group from a dialog. It shows a progress indicator and asks
 * GroupContactManager to delete the fragment's group, and LeaveGroupResultCallback handles the
 * outcome.
 */
package com.rallevel.vxin.message.ui;

import android.content.DialogInterface;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;

class LeaveGroupDialogListener implements DialogInterface.OnClickListener {
    final GroupSettingFragment activity;

    LeaveGroupDialogListener(GroupSettingFragment groupSettingFragment) {
        this.activity = groupSettingFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        for (Record record : (ArrayList<Record>) activity.members) {
            if (record.getPhoneNum().equals(AppConfig.getMobile(activity.getActivity()))) {
                record.isEnabled();
            }
        }
        // The progress indicator stays up until LeaveGroupResultCallback dismisses it.
        activity.showProgress("", true);
        GroupContactManager.getInstance().delGroup(activity.getActivity(), activity.groupId, new LeaveGroupResultCallback(this));
    }
}

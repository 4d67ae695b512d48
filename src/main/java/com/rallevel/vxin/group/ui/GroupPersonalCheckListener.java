/*
 * Stores the user's forbid flag for one group whenever the checkbox changes, writing "1" for
 * checked and "0" for unchecked.
 */
package com.rallevel.vxin.group.ui;

import android.widget.CompoundButton;

import java.util.Map;

class GroupPersonalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupPersonalSettingActivity activity;

    GroupPersonalCheckListener(GroupPersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Map<String, String> recordMap = activity.settingManager.queryForbid(activity.userPhone, activity.groupId);
        // Works as an upsert: a null or empty stored row means insert, anything else means update.
        if (recordMap == null || recordMap.isEmpty()) {
            activity.settingManager.insertForbid(activity.userPhone, activity.groupId, isChecked ? "1" : "0");
        } else {
            activity.settingManager.updateForbid(activity.userPhone, activity.groupId, isChecked ? "1" : "0");
        }
        // The box is set to the same state it reported.
        activity.forbidCheckBox.setChecked(isChecked);
    }
}

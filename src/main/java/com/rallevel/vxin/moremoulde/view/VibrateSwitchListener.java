/*
 * On each change, writes the vibrate switch's checked state to the "sp_vibrate" boolean through
 * SharedPreferencesUtil, using the activity's context.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MessageRemindActivity activity;
    VibrateSwitchListener(MessageRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SharedPreferencesUtil.putBoolean(activity.mContext, "sp_vibrate", b);
    }
}

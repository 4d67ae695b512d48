/*
 * On each change, writes the sound switch's checked state to the "sp_sounds" boolean through
 * SharedPreferencesUtil, using the activity's context.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MessageRemindActivity activity;
    SoundSwitchListener(MessageRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SharedPreferencesUtil.putBoolean(activity.mContext, "sp_sounds", b);
    }
}

/*
 * On each change, writes the voice switch's checked state to the "sp_voice" boolean through
 * SharedPreferencesUtil, using the activity's context.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class VoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MessageRemindActivity activity;
    VoiceSwitchListener(MessageRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SharedPreferencesUtil.putBoolean(activity.mContext, "sp_voice", b);
    }
}

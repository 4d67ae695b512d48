/*
 * Stores the remind switch state under "sp_remind". Only when that write reports success does it
 * call setRemindEnabled, so the screen follows the saved value.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class MessageRemindSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MessageRemindActivity activity;

  MessageRemindSwitchListener(MessageRemindActivity messageRemindActivity) {
    activity = messageRemindActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
	  if(SharedPreferencesUtil.putBoolean(activity.mContext, "sp_remind", isChecked)){
		  activity.setRemindEnabled(isChecked);
	  }
  }
}

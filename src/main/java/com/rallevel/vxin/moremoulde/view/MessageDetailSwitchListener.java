/*
 * On every change, stores the message-detail switch state under the "sp_show_detail" preference.
 * The result of putBoolean is ignored and nothing else on screen is updated.
 */
package com.rallevel.vxin.moremoulde.view;

import android.widget.CompoundButton;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class MessageDetailSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MessageRemindActivity activity;

  MessageDetailSwitchListener(MessageRemindActivity messageRemindActivity)
  {
    this.activity = messageRemindActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean paramBoolean){
	  SharedPreferencesUtil.putBoolean(activity.mContext, "sp_show_detail", paramBoolean);
  }
}

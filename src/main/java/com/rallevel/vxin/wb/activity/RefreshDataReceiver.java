/*
 * Broadcast receiver that reloads the first page of FunDataListAty when an intent with action
 * "ACTION_REFRESH_DATA" arrives; other actions are ignored.
 */
package com.rallevel.vxin.wb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshDataReceiver
    extends BroadcastReceiver
{
  final FunDataListAty activity;

  RefreshDataReceiver(FunDataListAty funDataListAty)
  {
    this.activity = funDataListAty;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if ("ACTION_REFRESH_DATA".equals(intent.getAction())) {
      this.activity.reloadFirstPage(false);
    }
  }
}

/*
 * Reacts to the firewall switch by saving its state under the "porbid_switch" preference. It then
 * shows or hides the activity's four forbid rows to match.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;
import android.widget.CompoundButton;

import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

class FirewallSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FirewallActivity activity;

  FirewallSwitchListener(FirewallActivity firewallActivity)
  {
    this.activity = firewallActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean paramBoolean)
  {
    // The rows change only when putBoolean returns true. If it returns false, the rows keep their
    // current visibility even though the switch itself has already toggled.
    if (SharedPreferencesUtil.putBoolean(this.activity.context, "porbid_switch", paramBoolean))
    {
      if (paramBoolean)
      {
        this.activity.firstForbidRow.setVisibility(View.VISIBLE);
        this.activity.thirdForbidRow.setVisibility(View.VISIBLE);
        this.activity.secondForbidRow.setVisibility(View.VISIBLE);
        this.activity.fourthForbidRow.setVisibility(View.VISIBLE);
      }
      else
      {
        this.activity.firstForbidRow.setVisibility(View.GONE);
        this.activity.thirdForbidRow.setVisibility(View.GONE);
        this.activity.secondForbidRow.setVisibility(View.GONE);
        this.activity.fourthForbidRow.setVisibility(View.GONE);
      }
    }
  }
}

/*
 * Click handler on the guide screen that opens the host main activity and then finishes the guide,
 * so the guide is not left on the back stack.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

import com.rallevel.vxin.app.ui.HostMainFragmentActivity;

class GuideClickListener
  implements View.OnClickListener
{
  final CfgGuideAty guideActivity;

  GuideClickListener(CfgGuideAty cfgGuideAty)
  {
    this.guideActivity = cfgGuideAty;
  }

  @Override
  public void onClick(View view)
  {
	  this.guideActivity.openActivity(HostMainFragmentActivity.class);
    this.guideActivity.finish();
  }
}

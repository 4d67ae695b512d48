/*
 * Long-press handler for the feedback list that does nothing and returns false, so the long click
 * is reported as not consumed.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;

class FeedBackListLongClickListener
  implements View.OnLongClickListener
{
  final FeedBackListActivity listActivity;

  FeedBackListLongClickListener(FeedBackListActivity feedBackListActivity)
  {
    this.listActivity = feedBackListActivity;
  }

  @Override
  public boolean onLongClick(View view)
  {
    return false;
  }
}

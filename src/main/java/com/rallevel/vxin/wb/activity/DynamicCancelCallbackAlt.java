/*
 * Cancel-result callback that behaves like DynamicCancelCallback: a reply containing "成功" sets
 * dataChanged and calls showDeleteDialog, and any other reply, including null, shows a "取消失败"
 * toast through dynamicLoader.
 */
package com.rallevel.vxin.wb.activity;

import com.rallevel.vxin.dynamic.callback.ResultCallback;

class DynamicCancelCallbackAlt
    implements ResultCallback
{
  final ProjectDynamicDetailCommentAty activity;

  DynamicCancelCallbackAlt(ProjectDynamicDetailCommentAty projectDynamicDetailCommentAty)
  {
    this.activity = projectDynamicDetailCommentAty;
  }
  
  public void onResult(String retsult)
  {
    if ((retsult != null) && (retsult.contains("成功")))
    {
      this.activity.dataChanged = true;
      this.activity.showDeleteDialog();
    }
    else
    {
      this.activity.dynamicLoader.showToast(this.activity.context, "取消失败");
    }
  }
}

/*
 * Click handler for deleting one post. It remembers the post id and its list position, and when
 * the network is connected it opens a confirm dialog. That dialog's OK and Cancel handlers reach
 * back through this object to the activity, the id and the position.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;

class DeleteClickListener
    implements View.OnClickListener
{
  final ProjectDynamicDetailCommentAty activity;
  /**
   * Read later by DeleteDynamicTask as the id of the post to delete.
   */
  String dynamicId;
  /**
   * Returned to the caller in the result intent after a successful delete.
   */
  int position;
  
  public DeleteClickListener(ProjectDynamicDetailCommentAty activity, String dynamicId, int position)
  {
    this.activity = activity;
    this.dynamicId = dynamicId;
    this.position = position;
  }
  
  public void onClick(View v)
  {
    if (!NetWorkUtil.isConnected(this.activity.context))
    {
      ToastUtils.toastShort(this.activity.context, this.activity.context.getString(R.string.no_network));
    }
    else
    {
      // The dialog is stored in progressDialog so both button handlers can dismiss it.
      this.activity.progressDialog = DialogFactory.createConfirmDialog(this.activity.context, "提示", "你确定要删除该条动态吗？", "确定", "取消", new DeleteConfirmListener(this), new DeleteCancelListener(this));
    }
  }
}

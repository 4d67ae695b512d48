/*
 * OK button of the delete-confirm dialog: it closes the dialog, clears the activity's reference to
 * it, and starts DeleteDynamicTask with its loading indicator shown.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.DialogFactory;

class DeleteConfirmListener
    implements DialogFactory.OnBtnOKListener
{
  final DeleteClickListener owner;

  DeleteConfirmListener(DeleteClickListener deleteClickListener)
  {
    this.owner = deleteClickListener;
  }
  
  public void onClick(View arg0)
  {
    // The confirm dialog is closed first; the task's own loading indicator takes its place.
    this.owner.activity.progressDialog.dismiss();
    this.owner.activity.progressDialog = null;
    LoadingTask task = new DeleteDynamicTask(this, this.owner.activity.context);
    task.setShowLoading(true);
    task.execute();
  }
}

/*
 * Cancel button of the delete-confirm dialog: it closes the dialog stored on the activity and
 * clears that field.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DeleteCancelListener
    implements DialogFactory.OnBtnCancleListener
{
  final DeleteClickListener owner;

  DeleteCancelListener(DeleteClickListener deleteClickListener)
  {
    this.owner = deleteClickListener;
  }
  
  public void onClick(View v)
  {
    this.owner.activity.progressDialog.dismiss();
    // Cleared so later code cannot dismiss this dialog a second time through the field.
    this.owner.activity.progressDialog = null;
  }
}

/*
 * Cancel-button handler that dismisses the progressDialog of the activity reached through the
 * delete click listener, then sets that field to null.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class CancelDialogListener
  implements DialogFactory.OnBtnCancleListener
{
  final DeleteDynamicClickListener host;
  
  CancelDialogListener(DeleteDynamicClickListener host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(View view)
  {
    this.host.activity.progressDialog.dismiss();
    this.host.activity.progressDialog = null;
  }
}

/*
 * OK-button handler that dismisses the fragment's tips dialog and then nulls the tipsDialog field,
 * so the field is null once the dialog is closed.
 */
package com.rallevel.vxin.message.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class DismissDialogListener implements DialogFactory.OnBtnOKListener {
  final ChatFragment outer;

  DismissDialogListener(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void onClick(View view) {
    this.outer.tipsDialog.dismiss();
    this.outer.tipsDialog = null;
  }
}

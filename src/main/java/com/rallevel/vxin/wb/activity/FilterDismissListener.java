/*
 * Dismisses the owner's filterWindow on click, so filterWindow must already hold the popup.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

class FilterDismissListener implements View.OnClickListener {

  final BaseAty owner;

  FilterDismissListener(BaseAty owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.filterWindow.dismiss();
  }

}

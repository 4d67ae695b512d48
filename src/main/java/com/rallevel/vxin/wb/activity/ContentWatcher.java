/*
 * Caps the DealFlowAty content text at 200 characters and keeps the owner's counter showing the
 * current length as n/200.
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class ContentWatcher implements TextWatcher {

  /*package*/final DealFlowAty owner;

  ContentWatcher(DealFlowAty owner) {
    this.owner = owner;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 200) {
      ToastUtils.show(owner.mContext, "输入不能超过200字");
      // Setting the truncated text fires this watcher again with length 200, which updates the
      // counter; the cursor is then put at the end.
      owner.contentEdit.setText(s.toString().substring(0, 200));
      owner.contentEdit.setSelection(200);
    } else {
      owner.contentCountText.setText(s.length() + "/200");
    }
  }

}

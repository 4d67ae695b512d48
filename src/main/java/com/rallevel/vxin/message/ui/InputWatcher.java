/*
 * Text watcher on the chat input box. It caps the message at 300 characters and shows the send
 * button or the voice button depending on whether there is text.
 */
package com.rallevel.vxin.message.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.rallevel.vxin.utils.ToastUtils;

class InputWatcher implements TextWatcher {
  final ChatFragment outer;

  InputWatcher(final ChatFragment chatFragment) {
    this.outer = chatFragment;
  }
  
  @Override
  public void afterTextChanged(Editable editable) {
    CharSequence text = this.outer.inputEdit.getText();
    // The check reads the field's current text, not the editable argument; e.g. pasting 320
    // characters shows a toast and keeps the first 300.
    if ((text != null) && (text.length() > 300)) {
      ToastUtils.show(this.outer.context, "消息过长，无法继续输入");
      // setText fires this watcher again, but the trimmed 300-character text no longer passes the
      // check, so it recurses only once.
      this.outer.inputEdit.setText(text.toString().substring(0, 300));
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence charSequence, int paramInt1, int paramInt2, int paramInt3) {
  }
  
  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // Any non-empty text shows send and hides voice on each change.
    if (!TextUtils.isEmpty(charSequence)) {
      this.outer.sendButton.setVisibility(View.VISIBLE);
      this.outer.voiceButton.setVisibility(View.GONE);
      return;
    }
    // The swap back only happens once, when the text first becomes empty.
    if (this.outer.voiceButton.getVisibility() != View.VISIBLE) {
      this.outer.voiceButton.setVisibility(View.VISIBLE);
      this.outer.sendButton.setVisibility(View.GONE);
    }
  }
}

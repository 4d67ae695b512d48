/*
 * Caps the post text at 200 characters and keeps the "n/200" counter in step with each edit.
 */
package com.rallevel.vxin.dynamic.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class ContentLengthWatcher implements TextWatcher {
    final DynamicReleasePhoto photo;

    ContentLengthWatcher(DynamicReleasePhoto photo) {
        this.photo = photo;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: pasting up to 205 characters trims the text to 200 and puts the cursor at the
        // end. setText fires this method again with length 200, which takes the else branch and
        // shows "200/200".
        if (s.length() > 200) {
            ToastUtils.show(this.photo.mContext, "输入不能超过200字");
            this.photo.contentEdit.setText(s.toString().substring(0, 200));
            this.photo.contentEdit.setSelection(200);
        } else {
            this.photo.countText.setText(s.length() + "/200");
        }
    }
}

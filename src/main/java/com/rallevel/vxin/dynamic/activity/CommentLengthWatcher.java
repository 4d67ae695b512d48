/*
 * Caps the comment box at 100 characters: on any change that leaves more than 100, it shows a
 * toast, keeps the first 100 characters and moves the cursor to the end.
 */
package com.rallevel.vxin.dynamic.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class CommentLengthWatcher implements TextWatcher {
    final DynamicDetailCommentActivity activity;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    CommentLengthWatcher(DynamicDetailCommentActivity dynamicDetailCommentActivity) {
        this.activity = dynamicDetailCommentActivity;
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (charSequence.length() > 100) {
            ToastUtils.show(this.activity.context, "评论内容不能超过100字.");
            // Calling setText fires onTextChanged again, but the new length is exactly 100, so the
            // check fails and the cycle stops; a paste reaching 105 characters loses its last 5.
            this.activity.inputEdit.setText(charSequence.toString().substring(0, 100));
            this.activity.inputEdit.setSelection(100);
        }
    }
}

/*
 * Caps the comment input of AssetDynamicDetailCommentAty at 100 characters. Whenever the text
 * grows past that, it warns with a toast and cuts the text back.
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class CommentTextWatcher2 implements TextWatcher {
    final AssetDynamicDetailCommentAty activity;

    CommentTextWatcher2(AssetDynamicDetailCommentAty activity) {
        this.activity = activity;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        //限制最多输入100字
        if (s.length() > 100) {
            ToastUtils.show(activity.context, "评论内容不能超过100字.");
            // Setting the cut text fires onTextChanged again, but the length is then exactly 100,
            // so the check is false and there is no further round. The selection then puts the
            // cursor at the end.
            activity.commentEdit.setText(s.toString().substring(0, 100));
            activity.commentEdit.setSelection(100);
        }

    }

    @Override public void afterTextChanged(Editable s) {

    }
}

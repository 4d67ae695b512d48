/*
 * Limits EditAdvAty's title field to 20 characters, marks the announcement as modified on every
 * change, and keeps the n/20 counter current.
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditAdvTitleWatcher implements TextWatcher {

    final EditAdvAty activity;

    EditAdvTitleWatcher(EditAdvAty aty) {
        activity = aty;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.modified = true;
        // Typing a 21st character trims the text back to 20; setText runs this method again at
        // length 20, which writes 20/20 and sets modified once more.
        if (s.length() > 20) {
            activity.titleEdit.setText(s.toString().substring(0, 20));// 截取新字符串
            activity.titleEdit.setSelection(20);
            activity.showShortToast("公告标题已达到最大限制20个字符");
        } else {
            activity.titleCount.setText(new StringBuilder().append(s.length()).append("/20").toString());
        }
    }
}

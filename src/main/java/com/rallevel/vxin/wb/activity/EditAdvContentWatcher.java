/*
 * Limits EditAdvAty's content field to 120 characters, marks the announcement as modified on every
 * change, and keeps the n/120 counter current.
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EditAdvContentWatcher implements TextWatcher {

    final EditAdvAty activity;

    EditAdvContentWatcher(EditAdvAty aty) {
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
        // Set before the length check, so the trim below also counts as a change.
        activity.modified = true;
        if (s.length() > 120) {
            // Example: 125 characters are cut to 120, and this setText re-enters the method with
            // length 120, which updates the counter to 120/120.
            activity.contentEdit.setText(s.toString().substring(0, 120));// 截取新字符串
            activity.contentEdit.setSelection(120);
            activity.showShortToast("公告内容已达到最大限制120个字符");
        } else {
            activity.contentCount.setText(new StringBuilder().append(s.length()).append("/120").toString());
        }
    }
}

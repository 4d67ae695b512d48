/*
 * Counts down the 10 characters allowed in AddGroupActivity's name field and toasts when the
 * length reaches exactly 10.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NameLengthWatcher implements TextWatcher {

    final AddGroupActivity addGroupActivity;

    NameLengthWatcher(AddGroupActivity activity) {
        this.addGroupActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        if (len == 10) {
            addGroupActivity.showShortToast(addGroupActivity.groupLabel
                    + "名已达到最大限制10个字符");
        }
        // The remaining count is 10 minus the current length: 7 characters shows "3", and 10
        // characters shows "0".
        addGroupActivity.countText.setText(String.valueOf(10 - len));
    }
}

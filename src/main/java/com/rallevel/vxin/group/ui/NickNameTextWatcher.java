/*
 * Limits the nickname field to 10 characters and shows the count as length/10.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameTextWatcher implements TextWatcher {
    final EditNickNameActivity activity;

    NickNameTextWatcher(EditNickNameActivity editnicknameactivity) {
        activity = editnicknameactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (charsequence.length() > 10) {
            // Typing past the limit, say to 11 characters, truncates to the first 10, moves the
            // cursor to the end and toasts the limit with the group type name. Otherwise only the
            // counter changes.
            activity.nickNameEdit.setText(charsequence.toString().substring(0, 10));
            activity.nickNameEdit.setSelection(10);
            activity.showToast((new StringBuilder(String.valueOf(activity.groupTypeName))).append("\u6635\u79F0\u5DF2\u8FBE\u5230\u6700\u5927\u9650\u523610\u4E2A\u5B57\u7B26").toString());
        } else {
            activity.countText.setText((new StringBuilder(String.valueOf(charsequence.length()))).append("/10").toString());
        }
    }
}

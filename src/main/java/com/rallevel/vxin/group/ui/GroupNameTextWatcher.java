/*
 * Limits the group name field to 10 characters and keeps its counter label showing length/10.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class GroupNameTextWatcher implements TextWatcher {
    final EditGroupNameActivity activity;

    GroupNameTextWatcher(EditGroupNameActivity editgroupnameactivity) {
        activity = editgroupnameactivity;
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
            // Input of 12 characters becomes its first 10 with the cursor after the last, and a
            // toast naming the group type reports the limit. Shorter input only updates the
            // counter.
            activity.nameEdit.setText(charsequence.toString().substring(0, 10));
            activity.nameEdit.setSelection(10);
            activity.showToast((new StringBuilder(String.valueOf(activity.groupTypeName))).append("\u540D\u5DF2\u8FBE\u5230\u6700\u5927\u9650\u523610\u4E2A\u5B57\u7B26").toString());
        } else {
            activity.countText.setText((new StringBuilder(String.valueOf(charsequence.length()))).append("/10").toString());
        }
    }
}

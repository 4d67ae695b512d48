/*
 * Caps the group introduction field at 100 characters and keeps its counter label in the form
 * length/100.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

class GroupIntroTextWatcher implements TextWatcher {
    final EditGroupIntroductionActivity activity;

    GroupIntroTextWatcher(EditGroupIntroductionActivity editgroupintroductionactivity) {
        activity = editgroupintroductionactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (charsequence.length() > 100) {
            // Pasting 105 characters keeps the first 100, puts the cursor at position 100 and
            // toasts the limit, and this branch does not touch the counter. Length counts Java
            // chars.
            activity.introductionEdit.setText(charsequence.toString().substring(0, 100));
            activity.introductionEdit.setSelection(100);
            activity.showToast("\u7FA4\u4ECB\u7ECD\u5DF2\u8FBE\u5230\u6700\u5927\u9650\u5236100\u4E2A\u5B57\u7B26");
        } else {
            activity.countText.setText((new StringBuilder(String.valueOf(charsequence.length()))).append("/100").toString());
        }
    }
}

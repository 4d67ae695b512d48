/*
 * Caps the announcement content field of AddAdvAty at 120 characters, trimming longer input and
 * otherwise keeping the count label beside it in step with the current length.
 */
package com.rallevel.vxin.wb.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddAdvContentWatcher implements TextWatcher {

    final AddAdvAty activity;

    AddAdvContentWatcher(AddAdvAty aty) {
        activity = aty;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pasting 130 characters gives length 130, so the text is cut to 120; setText fires
        // onTextChanged again with length 120, which takes the else branch and shows 120/120.
        if (s.length() > 120) {
            activity.contentEdit.setText(s.toString().substring(0, 120));// 截取新字符串
            // Puts the cursor after the last kept character instead of where setText leaves it.
            activity.contentEdit.setSelection(120);
            activity.showShortToast("公告内容已达到最大限制120个字符");
        } else {
            activity.contentCountText.setText(new StringBuilder().append(s.length()).append("/120").toString());
        }
    }
}

/*
 * Caps the feedback body at 250 characters and keeps the activity's counter showing the current
 * length as n/250.
 */
package com.rallevel.vxin.moremoulde.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class FeedBackContentWatcher implements TextWatcher {
    final PublishFeedBackActivity activity;

    FeedBackContentWatcher(PublishFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2,
                              int i3) {
        // Longer text is cut to its first 250 characters and the cursor is moved to the end; that
        // setText fires this watcher again with exactly 250, which takes the else branch and
        // updates the counter.
        if (charSequence.length() > 250) {
            ToastUtils.show(activity.mContext, "输入不能超过250字");
            activity.contentEdit.setText(charSequence.toString().substring(0,
                    250));
            activity.contentEdit.setSelection(250);
        } else {
            activity.contentCountView.setText("" + charSequence.length() + "/250");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

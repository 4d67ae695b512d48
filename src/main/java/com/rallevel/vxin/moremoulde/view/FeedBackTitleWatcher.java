/*
 * Limits the feedback title to 20 characters and shows the current count as n/20 in
 * titleCountView.
 */
package com.rallevel.vxin.moremoulde.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class FeedBackTitleWatcher implements TextWatcher {
    final PublishFeedBackActivity activity;
    FeedBackTitleWatcher(PublishFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2,
                              int i3) {
        // Pasting 25 characters, for example, shows a toast, trims the text to the first 20 and
        // places the cursor after them; the resulting setText reenters this method at length 20
        // and refreshes the counter.
        if (charSequence.length() > 20) {
            ToastUtils.show(activity.mContext, "输入不能超过20字");
            activity.titleEdit.setText(charSequence.toString().substring(0,
                    20));
            activity.titleEdit.setSelection(20);
        } else {
            activity.titleCountView.setText("" + charSequence.length() + "/20");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

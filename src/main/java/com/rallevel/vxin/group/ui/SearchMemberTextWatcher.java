/*
 * Changes the search screen as the query text changes. Non-empty text shows the clear icon and
 * highlights the cancel label. Empty text clears and hides the results and calls
 * registerTokenReceiver.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rallevel.vxin.utils.StringUtil;

class SearchMemberTextWatcher implements TextWatcher {
    final
    SearchMemberActivity activity;
    /**
     * Colour values applied as given, through setTextColor.
     */
    private final int defaultColor;
    private final int highlightColor;

    SearchMemberTextWatcher(SearchMemberActivity activity, int highlight, int normal) {
        this.activity = activity;
        this.highlightColor = highlight;
        this.defaultColor = normal;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 根据输入值的实时变化给予不同界面样式
        if (!StringUtil.isEmpty(activity.searchText.getText().toString())) {
            activity.deleteSearchIcon.setVisibility(View.VISIBLE);
            activity.cancelView.setTextColor(highlightColor);
        } else {
            activity.cancelView.setTextColor(defaultColor);
            activity.deleteSearchIcon.setVisibility(View.GONE);
            activity.resultContainer.removeAllViews();
            activity.resultContainer.setVisibility(View.GONE);
            activity.resultLayout.setVisibility(View.GONE);
            // Runs on every change that leaves the box empty, not just once.
            activity.registerTokenReceiver();
        }
    }
}

/*
 * Runs a search when the keyboard's search action is pressed, or hides the result area when the
 * trimmed text is empty.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchMemberEditorActionListener implements TextView.OnEditorActionListener {
    final SearchMemberActivity activity;

    SearchMemberEditorActionListener(SearchMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Old results are cleared before each new search.
            activity.resultContainer.removeAllViews();
            String key = activity.searchText.getText().toString()
                    .trim();

            if (key.length() > 0) {
                activity.resultContainer
                        .setVisibility(View.VISIBLE);
                activity.search(key);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only after a non-empty search.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                activity.resultContainer.removeAllViews();
                activity.resultContainer
                        .setVisibility(View.GONE);
            }
        }
        // Returns true for every action id, so the event is consumed even when nothing was done.
        return true;
    }
}

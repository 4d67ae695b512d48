/*
 * Starts a member search when the keyboard's search action is pressed. It sends the search text to
 * GroupContactManager, hides the keyboard and switches the owner into search mode. Results come
 * back through SearchResultCallback.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.StringUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final ShareSuserActivity owner;


    SearchEditorActionListener(ShareSuserActivity shareSuserActivity) {
        owner = shareSuserActivity;
    }


    @Override
    public boolean onEditorAction(TextView textView,
                                  int paramInt, KeyEvent keyEvent) {
        // Other actions return false for default handling.
        if (paramInt == EditorInfo.IME_ACTION_SEARCH) {
            String str = owner.searchInput.getText().toString();
            // Empty text still returns true, so the action is consumed but no search runs.
            if (!StringUtil.isEmpty(str)) {
                GroupContactManager.getInstance().searchMembers(
                        owner.mContext, 6, str, "",
                        SelectContactBaseActivity.multiSelect, new SearchResultCallback(this));
                InputMethodManager inputMethodManager = (InputMethodManager) owner.searchInput
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The window token is taken from the
                // activity's focused view.
                inputMethodManager.hideSoftInputFromWindow(owner
                        .getCurrentFocus().getWindowToken(), 2);
                // Search mode starts right after the request is sent, before any result arrives.
                owner.enterSearchMode();
                return true;
            }
            return true;
        }
        return false;
    }
}

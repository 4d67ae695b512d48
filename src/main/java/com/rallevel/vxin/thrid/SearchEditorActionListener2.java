/*
 * Runs a member search when the keyboard's search action fires. Non-empty text is sent to
 * GroupContactManager.searchMembers, whose reply goes to SearchResultCallback2. The keyboard is
 * then hidden and the activity switches to showing only search results while the reply is pending.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.StringUtil;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final SelectCuserActivity activity;
    SearchEditorActionListener2(SelectCuserActivity paramsearchFragment) {
		activity = paramsearchFragment;
	}
   
    @Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			
			// Empty text skips the search, the keyboard hiding and the view switch, but the search
			// action is still consumed below.
			if(!StringUtil.isEmpty(activity.searchEditText.getText().toString())){
				GroupContactManager.getInstance().searchMembers(activity.mContext, activity.treeTable, activity.searchEditText.getText().toString(), "", SelectContactBaseActivity.multiSelect, new SearchResultCallback2(this));
				InputMethodManager imm = (InputMethodManager) activity.searchEditText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token comes from the currently focused view; HIDE_NOT_ALWAYS leaves
				// the keyboard up if it was shown explicitly by the user.
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				activity.showSearchResultsOnly();
			}
			
			// Returning true marks the search action handled; any other action returns false so
			// the framework applies its default handling.
			return true;
		} else {
			return false;
		}

	}
}

/*
 * Runs a member search when the keyboard's search action fires in searchEdit5. It sends the text
 * to GroupContactManager.searchMembers with SearchResultCallback as the reply handler, then hides
 * the soft keyboard and switches the activity to search mode.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.StringUtil;

class SearchEditorActionListener implements OnEditorActionListener {

	final AddSysContactActivity activity;

	SearchEditorActionListener(AddSysContactActivity addsyscontactactivity) {
		activity = addsyscontactactivity;
	}

	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The emptiness check uses the untrimmed text, and that same untrimmed text is sent as
			// the query.
			if (!StringUtil.isEmpty(activity.searchEdit5.getText()
					.toString())) {
				GroupContactManager.getInstance().searchMembers(
						activity.mContext,
						6,
						activity.searchEdit5.getText().toString(),
						"", AddMemberBaseActivity.isOwner,
						new SearchResultCallback(this));
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) activity.searchEdit5
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		
				// enterSearchMode runs right after the search is sent, before any result has come back.
				activity.enterSearchMode();
			}
			// The search action is consumed even when the text is empty, so nothing else handles
			// it; other actions return false.
			return true;
		}
		return false;
	}
	
}

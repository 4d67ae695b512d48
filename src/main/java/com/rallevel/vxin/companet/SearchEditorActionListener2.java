/*
 * Runs a member search when the keyboard's search action fires on searchEdit2. A non-empty query
 * goes to GroupContactManager.searchMembers, the keyboard is hidden, and the activity switches to
 * search mode while SearchResultCallback2 waits for the results.
 */
package com.rallevel.vxin.companet;

import android.app.Service;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.utils.StringUtil;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
	final AddCompanyCotactActivity activity;
	SearchEditorActionListener2(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {

			if (!StringUtil.isEmpty(activity.searchEdit2.getText().toString())) {
				GroupContactManager.getInstance().searchMembers(activity.mContext,
						activity.treeTable,
						activity.searchEdit2.getText().toString(), "",
						AddMemberBaseActivity.isOwner, new SearchResultCallback2(this));
				InputMethodManager imm = (InputMethodManager) activity.searchEdit2.getContext()
						.getSystemService(Service.INPUT_METHOD_SERVICE);
				// The window token comes from the focused view, and HIDE_NOT_ALWAYS leaves a
				// keyboard that was forced open.
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				activity.showSearchMode();
			}
			// The search action is consumed even for an empty query, so the editor takes no
			// default action; other actions return false.
			return true;
		}
		return false;
	}

}

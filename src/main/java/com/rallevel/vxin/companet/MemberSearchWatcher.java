package com.rallevel.vxin.companet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the search box: the clear button shows while there is text, and emptying the box
 * brings back the list shown before the search.
 */
class MemberSearchWatcher implements TextWatcher {
	final AddGroupMemberActivity activity;

	MemberSearchWatcher(AddGroupMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			activity.clearSearchButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearSearchButton.setVisibility(View.GONE);
			activity.reloadAllMembers();
		}
	}
}

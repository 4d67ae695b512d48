/*
 * Starts a member search when Enter (key code 66, KeyEvent.KEYCODE_ENTER) is pressed in
 * searchEdit, and hands the keyword to the adapter through setSearchKeyword.
 */
package com.rallevel.vxin.companet;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.rallevel.vxin.utils.StringUtil;

class MemberSearchKeyListener implements OnKeyListener {

	final AddGroupMemberActivity activity;

	MemberSearchKeyListener(AddGroupMemberActivity addgroupmemberactivity) {
		activity = addgroupmemberactivity;
	}

	public boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag = true;
		// Enter returns true on both down and up events, so the field never handles it. The search
		// runs on ACTION_DOWN only, and blank text shows a toast asking for search content
		// instead.
		if (i == 66) {
			if (keyevent.getAction() != KeyEvent.ACTION_DOWN) {
				return flag;
			}
			String s = activity.searchEdit.getText().toString().trim();

			if (!StringUtil.isEmpty(s)) {
				activity.startSearch(activity.mContext, s);

				activity.adapter.setSearchKeyword(s);
				activity.hideKeyboard(view);
			} else {
				activity.showShortToast("请输入搜索内容");
			}
		} else {
			flag = false;
		}
		return flag;
	}
}

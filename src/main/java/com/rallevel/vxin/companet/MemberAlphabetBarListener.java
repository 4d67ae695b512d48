/*
 * Scrolls memberList to the first row for a touched index letter. "#" always jumps to row 0, and a
 * negative position or an empty adapter leaves the list where it is.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class MemberAlphabetBarListener implements AlphabetScrollBar.OnTouchBarListener {

	final AddGroupMemberActivity activity;

	MemberAlphabetBarListener(AddGroupMemberActivity addgroupmemberactivity) {
		activity = addgroupmemberactivity;

	}

	public void onTouch(String s) {
		int position = activity.adapter.getPositionForLetter(s);

		if ("#".equals(s))
			position = 0;

		if (position >= 0 && activity.adapter.getCount() > 0)
			activity.memberList.setSelection(position);
	}
}

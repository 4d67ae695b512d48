/*
 * Moves the activity's friend list to the first row for a letter touched on the alphabet scroll
 * bar.
 */
package com.rallevel.vxin.contacts.activity;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class AlphabetTouchListener implements AlphabetScrollBar.OnTouchBarListener{
	AlphabetTouchListener(DuduFriendActivity dudufriendactivity) {
		super();
		activity = dudufriendactivity;
	}

	final DuduFriendActivity activity;

	public void onTouch(String s) {
		int i = activity.adapter.getPositionForLetter(s);
		// A negative position means the letter has no entry, and the list row chosen is one past
		// the adapter position.
		if (i >= 0 && activity.adapter.getCount() > 0)
			activity.listView.setSelection(1 + i);
	}
}

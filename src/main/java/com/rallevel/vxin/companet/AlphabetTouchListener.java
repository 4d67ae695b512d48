/*
 * Scrolls the contact list of AddDuduFriendActivity to the first contact for a letter touched on
 * the alphabet scroll bar.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class AlphabetTouchListener implements AlphabetScrollBar.OnTouchBarListener {
	final AddDuduFriendActivity activity;
	AlphabetTouchListener(AddDuduFriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTouch(String s) {
		int lastIndex = activity.contactAdapter.getPositionForLetter(s);
		// A negative position means the letter has no contact, and an empty adapter also leaves
		// the list where it is; otherwise the list jumps to that position plus 2.
		if (lastIndex >= 0) {
			if (activity.contactAdapter.getCount() > 0) {
				activity.contactListView.setSelection(2 + lastIndex);
			}
		}
	}

}

/*
 * Scrolls contactList to the adapter position for a touched index letter; a negative position or
 * an empty adapter leaves the list unmoved.
 */
package com.rallevel.vxin.companet;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

class SysContactAlphabetBarListener implements AlphabetScrollBar.OnTouchBarListener {

	final AddSysContactActivity activity;

	SysContactAlphabetBarListener(AddSysContactActivity addsyscontactactivity) {
		activity = addsyscontactactivity;

	}

	public void onTouch(String s) {
		int i = activity.contactAdapter.getPositionForLetter(s);

		if (i >= 0 && activity.contactAdapter.getCount() > 0) {
			activity.contactList.setSelection(i);
		}
	}
}

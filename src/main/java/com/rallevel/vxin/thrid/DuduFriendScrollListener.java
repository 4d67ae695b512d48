/*
 * Moves SelectDuduFriendActivity's friend list to the section for the letter touched on the
 * alphabet scroll bar, using friendAdapter's letter lookup.
 */
package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

/**
 * 滚动条滚动监听
 *
 */
class DuduFriendScrollListener implements AlphabetScrollBar.OnTouchBarListener {
	
	final SelectDuduFriendActivity activity;
	
	DuduFriendScrollListener(SelectDuduFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * 用户滚动条操作  判断用户手指落在哪一个字母的区间，跳转到正确的位置
	 */
	@Override
	public void onTouch(String letter) {
		int position = activity.friendAdapter.getPositionForLetter(letter);
		if (position >= 0) {
			if (activity.friendAdapter.getCount() > 0) {
				// The list row is the adapter position plus two: a letter found at position 5
				// selects row 7. A negative lookup or an empty adapter leaves the list where it
				// is.
				activity.friendListView.setSelection(position + 2);
			}
		}
	}
}

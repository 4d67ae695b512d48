/*
 * Moves SelectGuserActivity's member list to the section for the letter touched on the alphabet
 * scroll bar.
 */
package com.rallevel.vxin.thrid;

import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

/**
 * 滚动条滚动监听
 *
 */
class GuserScrollListener implements AlphabetScrollBar.OnTouchBarListener {
	
	final SelectGuserActivity activity;
	
	GuserScrollListener(SelectGuserActivity activity) {
		this.activity = activity;
	}

	/**
	 * 用户滚动条操作  判断用户手指落在哪一个字母的区间，跳转到正确的位置
	 */
	@Override
	public void onTouch(String letter) {
		int position = activity.memberAdapter.getPositionByLetter(letter);
		// "#" always jumps to row 0, whatever the lookup returned; any other letter with a
		// negative lookup is ignored.
		if("#".equals(letter)){
			position = 0;
		}
		if (position >= 0) {
			if (activity.memberAdapter.getCount() > 0) {
				activity.memberListView.setSelection(position );
			}
		}
	}
}

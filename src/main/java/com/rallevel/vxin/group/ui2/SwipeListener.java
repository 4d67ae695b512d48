/*
 * Swipe listener for the message list whose start and end callbacks do nothing; it only keeps the
 * fragment reference.
 */
package com.rallevel.vxin.group.ui2;

import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;

class SwipeListener implements SwipeMenuListView.OnSwipeListener {

	final MessageListFragment fragment;
	
	SwipeListener(MessageListFragment messageListFragment) {
		this.fragment = messageListFragment;
	}

	@Override
	public void onSwipeStart(int position) {

	}

	@Override
	public void onSwipeEnd(int position) {
	}
}

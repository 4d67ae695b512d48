/*
 * Swipe listener for the call-log list; both its start and end callbacks are empty.
 */
package com.rallevel.vxin.group.ui2;

import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;

class CallLogSwipeListener implements SwipeMenuListView.OnSwipeListener {
    final CallLogFragment fragment;

	CallLogSwipeListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}
	
}

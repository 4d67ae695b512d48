/*
 * Handles taps in SelectDuduFriendActivity's friend list. It takes the Record at the tapped
 * position from the list view's own adapter and passes it, together with friendAdapter, to the
 * activity's selectContact.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

/**
 * 好友列表点击监听
 *
 */
class DuduFriendClickListener implements AdapterView.OnItemClickListener {
	
	final SelectDuduFriendActivity activity;
	
	DuduFriendClickListener(SelectDuduFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * 用户操作点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Record contact = (Record) activity.friendListView.getAdapter().getItem(position);
		activity.selectContact(activity.friendAdapter, contact);
	}
}

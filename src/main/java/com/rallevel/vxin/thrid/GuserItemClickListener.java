/*
 * Handles taps in SelectGuserActivity's member list. It takes the Record at the tapped position
 * from the list view's adapter and passes it, together with memberAdapter, to the activity's
 * selectContact.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

/**
 * 群成员列表点击监听
 *
 */
class GuserItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectGuserActivity activity;
	
	GuserItemClickListener(SelectGuserActivity activity) {
		this.activity = activity;
	}

	/**
	 * 用户操作点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Record contact = (Record) activity.memberListView.getAdapter().getItem(position);
		activity.selectContact(activity.memberAdapter, contact);
	}
}

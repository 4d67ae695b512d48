/*
 * Opens the card screen for a tapped friend. It passes the list item as a Record under
 * "compayContact" and the card type "common".
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class FriendItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	FriendItemClickListener(DuduFriendActivity dudufriendactivity) {
		super();
		activity = dudufriendactivity;
	}

	final DuduFriendActivity activity;

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// The clicked position is looked up in the list view's own adapter rather than in
		// activity.adapter.
		Record companycontact = (Record) activity.listView.getAdapter()
				.getItem(i);
		Intent intent = new Intent(activity.mContext, CardShowActivity.class);
		intent.putExtra("compayContact", companycontact);
		intent.putExtra("cardType", "common");
		activity.startActivity(intent);
	}
}

/*
 * Toggles the selection of a tapped friend. The change is mirrored in the shared selectedMembers
 * map keyed by phone number, and then the adapter and the selection display are refreshed.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class DuduFriendItemClickListener implements AdapterView.OnItemClickListener {

	final AddDuduFriendActivity activity;
	DuduFriendItemClickListener(AddDuduFriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view,
							int i, long l) {
		// The record is taken from the list view's own adapter at the raw click position, while
		// the refresh goes to contactAdapter.
		Record record = (Record) activity.contactListView.getAdapter().getItem(i);
		// Existing members are locked, so taps on them change nothing.
		if(!AddSysContactActivity.existingMembers.containsKey(record.getPhoneNum())){
			if (record.isSelected()) {
				record.setSelected(false);
				AddSysContactActivity.selectedMembers.remove(record.getPhoneNum());
				activity.contactAdapter.notifyDataSetChanged();
				activity.updateSelection();
			} else {
				record.setSelected(true);
				AddSysContactActivity.selectedMembers.put(record.getPhoneNum(), record);
				activity.contactAdapter.notifyDataSetChanged();
				activity.updateSelection();
			}
		}

	}
}

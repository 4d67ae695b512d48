/*
 * Toggles the selection of a contact in the search result list. The record is read from the list
 * given at construction, not from the adapter.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

import java.util.List;

class ContactToggleClickListener implements AdapterView.OnItemClickListener {
	private final List items;
	final AddCompanyCotactActivity activity;
	ContactToggleClickListener(AddCompanyCotactActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view,
							int i, long l) {
		// The click position indexes the captured items list, so that list must have the same
		// order as the rows searchAdapter shows.
		Record record = (Record) items.get(i);
		if(!AddSysContactActivity.existingMembers.containsKey(record.getPhoneNum())){
			if (record.isSelected()) {
				record.setSelected(false);
				AddSysContactActivity.selectedMembers.remove(record.getPhoneNum());
			} else {
				record.setSelected(true);
				AddSysContactActivity.selectedMembers.put(record.getPhoneNum(), record);
			}
			// The refresh runs after either branch, so the checkbox and the selection summary
			// follow the updated map.
			activity.searchAdapter.notifyDataSetChanged();
			activity.updateSelection();
		}
	}
}

package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.b.a.a.cache.Record;

class ContactItemClickListener implements OnItemClickListener {

	final AddGroupListActivity activity;

	ContactItemClickListener(AddGroupListActivity addgrouplistactivity) {
		activity = addgrouplistactivity;
	}

	/**
	 * Members in existingMembers cannot be toggled. The record's selected flag and the static
	 * selectedMembers map, keyed by getPhoneNum, change together, so the choice is visible to every
	 * class reading that map.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Record current = (Record) activity.searchList.getAdapter().getItem(
				position);

		if (AddSysContactActivity.existingMembers.containsKey(current.getPhoneNum()))
			return;

		if (current.isSelected()) {
			current.setSelected(false);
			AddSysContactActivity.selectedMembers.remove(current.getPhoneNum());
			activity.searchAdapter.notifyDataSetChanged();
			activity.updateSelection();
		} else {
			current.setSelected(true);
			AddSysContactActivity.selectedMembers.put(current.getPhoneNum(), current);
			activity.searchAdapter.notifyDataSetChanged();
			activity.updateSelection();
		}
	}
}

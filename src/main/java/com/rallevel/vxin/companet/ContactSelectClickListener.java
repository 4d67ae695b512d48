package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.b.a.a.cache.Record;

import java.util.ArrayList;

class ContactSelectClickListener implements OnItemClickListener {

	final AddSysContactActivity activity;
	private final ArrayList items;
	private final SearchMemberAdapter adapter;
	
	ContactSelectClickListener(AddSysContactActivity addsyscontactactivity, ArrayList arraylist, SearchMemberAdapter searchmemberadapter) {
		activity = addsyscontactactivity;
		items = arraylist;
		adapter = searchmemberadapter;
	}

	/**
	 * position indexes items directly, so items must keep the same order as the rows the adapter
	 * shows. Existing members cannot be toggled. The selected flag and the static selectedMembers
	 * map, keyed by getPhoneNum, change together.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		Record r = (Record) items.get(position);
		if (AddSysContactActivity.existingMembers.containsKey(r.getPhoneNum())) {
			return;
		}

		if (r.isSelected()) {
			r.setSelected(false);
			AddSysContactActivity.selectedMembers.remove(r.getPhoneNum());
		} else {
			r.setSelected(true);
			AddSysContactActivity.selectedMembers.put(r.getPhoneNum(), r);
		}

		// One refresh covers both branches. updateSelection runs after the map has changed, so it
		// reads the new selection.
		adapter.notifyDataSetChanged();

		activity.updateSelection();
	}
}

/*
 * Removes a tapped member from the selected grid. Only active records are taken out of the shared
 * selectedMembers map, after which the grid is rebuilt from the map and the selection display is
 * updated.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class SelectedRemoveClickListener implements AdapterView.OnItemClickListener {
	final AddMemberBaseActivity owner;
	SelectedRemoveClickListener(AddMemberBaseActivity owner) {
		this.owner = owner;
	}
	/**
	 * 选定项移除
	 * @param adapterview
	 * @param view
	 * @param i
	 * @param l
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Record record = (Record) owner.gridAdapter.getItem(i);
		// Inactive records stay selected, so tapping them has no effect.
		if (record.isActive()) {
			AddMemberBaseActivity.selectedMembers.remove(record.getPhoneNum());
			owner.gridAdapter.updateItems(AddMemberBaseActivity.selectedMembers);
			owner.updateSelection();
		}
	}
}

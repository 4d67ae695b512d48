/*
 * Toggles the selection of a tapped company contact. It keeps the shared selectedMembers map,
 * keyed by phone number, in step with each record's selected flag, then refreshes the list and the
 * selection display.
 */
package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.Record;

class CompanyItemClickListener implements AdapterView.OnItemClickListener {

	final AddCompanyCotactActivity activity;
	CompanyItemClickListener(AddCompanyCotactActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view,
							int i, long l) {
		Record record = (Record) activity.contactAdapter.getItem(i);
		// Numbers already in existingMembers cannot be toggled, so a tap on them changes nothing
		// and triggers no refresh.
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

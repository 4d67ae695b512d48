/*
 * Starts a conference call from the contacts chosen in AddSysContactActivity. setListener first
 * reports 0 to the helper. It then copies every chosen record except the current user into the
 * activity's selectedMembers and clears the shared map. Finally it either rejects the list or
 * opens ConferenceCallActivity with it.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ConferenceContactsCallback implements ActionResultListener {
	final GroupInfomationActivity activity;
	ConferenceContactsCallback(GroupInfomationActivity groupInfomationActivity) { activity = groupInfomationActivity; }

	@Override
	public void onResult(int status) {}

	@Override
	public void setListener(ActionResultListener helper) {
		helper.onResult(0);
		Set<Map.Entry<String, Record>> entrySet = AddSysContactActivity.selectedMembers
				.entrySet();
		for (Iterator<Map.Entry<String, Record>> it = entrySet.iterator(); it.hasNext();) {
			Map.Entry<String, Record> entry = it.next();
			Record member = entry.getValue();
			// Keys of the shared map are compared with the user's mobile, so the caller's own
			// entry is left out of the count.
			if (!entry.getKey().equals(
					AppConfig.getMobile(activity.mContext))) {
				activity.selectedMembers.add(member);
			}
		}
		AddSysContactActivity.selectedMembers.clear();
		// The limit counts other people only. Nine picks that include the user leave eight and
		// still start the call, while nine other people are refused and discarded.
		if (activity.selectedMembers.size() > 8) {
			activity.showMessage("选择人数量超过最大人数限制8人");
			activity.selectedMembers.clear();
		} else {
			Intent intent = new Intent(activity.mContext, ConferenceCallActivity.class);
			intent.putExtra("selContacts", activity.selectedMembers);
			activity.startActivity(intent);
			// The list is cleared after startActivity as well, so each selection is used for one
			// call only.
			activity.selectedMembers.clear();
		}
	}

}

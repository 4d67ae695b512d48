/*
 * Turns a contact pick into a conference call for CallLogFragment. setListener first reports 0 to
 * the given listener and then copies every picked record whose key differs from the user's mobile
 * number into fragment.selectedContacts. It then empties the static pick map and either rejects
 * the pick or opens ConferenceCallActivity with the list under "selContacts".
 */
package com.rallevel.vxin.group.ui2;

import android.content.Intent;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Iterator;
import java.util.Map;

class ConferenceSelectListener implements ActionResultListener {
    final CallLogFragment fragment;

	ConferenceSelectListener(CallLogFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onResult(int resultCode) {
	}

	@Override
	public void setListener(ActionResultListener listener) {
		listener.onResult(0);

		Iterator<Map.Entry<String, Record>> iterator = AddSysContactActivity.selectedMembers
				.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, Record> me = iterator
					.next();
			if (!me.getKey().equals(AppConfig.getMobile(fragment.context))) {
				fragment.selectedContacts.add(me.getValue());
			}
		}

		AddSysContactActivity.selectedMembers.clear();
		// The limit counts only other people, because the user's own number was filtered out: nine
		// picks that include the user leave 8, which passes. selectedContacts is emptied on both
		// branches, so the next pick starts fresh.
		if (fragment.selectedContacts.size() > 8) { // 判断选择人数是否超过限制
			fragment.showToast("选择人数量超过最大人数限制8人");
			fragment.selectedContacts.clear();
		} else {
			Intent intent = new Intent(fragment.context, ConferenceCallActivity.class);
			intent.putExtra("selContacts", fragment.selectedContacts);
			fragment.startActivity(intent);
			fragment.selectedContacts.clear();
		}

	}
}

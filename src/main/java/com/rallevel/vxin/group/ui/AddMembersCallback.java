/*
 * Adds the contacts picked in AddSysContactActivity to the open group when setListener is called.
 * Active records are taken from the shared selection map and sent to addGroupMember with an
 * AddMembersResultCallback. The helper is kept on the activity so that callback can report back,
 * and the map is then cleared. onResult does nothing.
 */
package com.rallevel.vxin.group.ui;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddSysContactActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AddMembersCallback implements ActionResultListener {

	final GroupMemberActivity activity;
	AddMembersCallback(GroupMemberActivity groupMemberActivity){ activity =groupMemberActivity;	}

	@Override
	public void onResult(int status) {}

	@Override
	public void setListener(ActionResultListener helper) {
		List<Record> members = new ArrayList<Record>();
		Set<String> set = AddSysContactActivity.selectedMembers.keySet();
		for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
			String key = iter.next();
			Record cm = (Record) AddSysContactActivity.selectedMembers.get(key);
			// Inactive records left in the map are skipped and never sent.
			if(cm.isActive()){
				members.add(cm);
			}
		}
		GroupContactManager.getInstance().addGroupMember(activity.mContext,activity.groupId, members, new AddMembersResultCallback(this));
		activity.contactHelper = helper;
		AddSysContactActivity.selectedMembers.clear();
	}

}

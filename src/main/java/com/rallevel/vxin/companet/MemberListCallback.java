package com.rallevel.vxin.companet;

import java.util.ArrayList;
import java.util.List;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class MemberListCallback implements ResultCallback {

	final AddGroupMemberActivity activity;

	MemberListCallback(AddGroupMemberActivity addgroupmemberactivity) {
		activity = addgroupmemberactivity;

	}

	/**
	 * A null result, a non-zero code or null data keeps the current list. The data must be an
	 * ArrayList for the cast passed to setContacts.
	 */
	public void onResult(Result result) {
		if (result != null && result.getCode() == 0) {
			if (result.getData() != null) {
				activity.allMembers = (List<Record>) result.getData();
				activity.adapter
						.setContacts((ArrayList<Record>) activity.allMembers);
			}
		}
	}
}

package com.rallevel.vxin.companet;

import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import java.util.List;
import java.util.Map;

class GroupMembersCallback implements ResultCallback {

	final AddGroupListActivity activity;

	GroupMembersCallback(AddGroupListActivity addgrouplistactivity) {
		activity = addgrouplistactivity;
	}

	public void onResult(Result result) {
		if (result != null && result.getCode() == 0) {
			if (result.getData() != null) {
				Map<Integer, List<Record>> memberMaps = (Map<Integer, List<Record>>) result
						.getData();

				// Only the list under key 5 is kept. When that key is absent, showMembers receives
				// null.
				List<Record> allMembers = memberMaps.get(5);

				activity.showMembers(allMembers);

			}
		}
	}
}

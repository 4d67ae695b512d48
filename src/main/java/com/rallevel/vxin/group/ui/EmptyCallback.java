/*
 * Result callback for the group member screen that ignores every result it receives and only holds
 * the activity.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class EmptyCallback implements ResultCallback {
	
	final GroupMemberActivity activity;
	EmptyCallback(GroupMemberActivity groupMemberActivity){ activity = groupMemberActivity; }

	@Override
	public void onResult(Result result) {
	}

}

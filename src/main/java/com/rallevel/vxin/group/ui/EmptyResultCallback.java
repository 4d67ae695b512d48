/*
 * Result callback for the group information screen that discards whatever result it receives and
 * only holds the activity.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

class EmptyResultCallback implements ResultCallback {
	final GroupInfomationActivity activity;
	
	EmptyResultCallback(GroupInfomationActivity groupInfomationActivity) { activity = groupInfomationActivity;	}

	@Override
	public void onResult(Result result) {}

}

/*
 * Completes the second group load started by GroupLoadCallback. It dismisses the loading dialog,
 * stores the returned groups on SelectGroupActivity and passes them to groupAdapter, even when the
 * list is empty.
 */
package com.rallevel.vxin.thrid;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.List;

/**
 * 组信息重载回调
 *
 */
class GroupReloadCallback implements ResultCallback {
	
	final GroupLoadCallback owner;
	
	GroupReloadCallback(GroupLoadCallback activity) {
		this.owner = activity;
	}

	@Override
	public void onResult(Result object) {
		DialogFactory.dismissDialog();
		owner.activity.groups = (List<Group>)object.getData();
		owner.activity.groupAdapter.setGroups(owner.activity.groups);
	}

}

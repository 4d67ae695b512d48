/*
 * Applies the reply to the reload that GroupLoadCallback starts: it dismisses that loading dialog,
 * then sets allGroups and the adapter from the data, whatever the result code.
 */
package com.rallevel.vxin.companet;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.app.cache.model.Group;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.List;

class GroupReloadCallback implements ResultCallback {

	final GroupLoadCallback callback;

	GroupReloadCallback(GroupLoadCallback grouploadcallback1) {
		callback = grouploadcallback1;

	}

	public void onResult(Result result) {
		DialogFactory.dismissDialog();
		callback.activity.allGroups = (List<Group>) result.getData();
		callback.activity.groupAdapter
				.setItems((List<Group>) callback.activity.allGroups);
	}
}

/*
 * Receives refreshed system contacts and starts a DuduFriendInstallStatusTask on them with the
 * progress dialog turned off, so the friend list updates without blocking the screen.
 */
package com.rallevel.vxin.companet;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.ProgressExecutor;

class DuduFriendRefreshCallback implements ResultCallback {
	final DuduFriendRefreshReceiver parent;
	DuduFriendRefreshCallback(DuduFriendRefreshReceiver parent) {
		this.parent = parent;
	}
	@Override
	public void onResult(Result result) {
		ProgressExecutor task = new DuduFriendInstallStatusTask(this, parent.activity.mContext, result);
		task.setShowProgressDialog(false);
		task.start();
	}

}

/*
 * Starts an InstallStatusTask, with a progress dialog, when contacts load with code 0 and non-null
 * data. Any other result leaves the friend list untouched.
 */
package com.rallevel.vxin.companet;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.ProgressExecutor;

class InstallStatusCallback implements ResultCallback {
	final AddDuduFriendActivity activity;
	InstallStatusCallback(AddDuduFriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Result result) {
		if(result.getCode() == 0 && result.getData() != null){
			ProgressExecutor task = new InstallStatusTask(this, activity.getParent(), result);
			task.setShowProgressDialog(true);
			task.start();
		}
	}

}

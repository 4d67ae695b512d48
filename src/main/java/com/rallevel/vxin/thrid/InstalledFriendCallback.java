/*
 * When a result has code 0 and non-null data, starts an InstalledUserFilter that shows a progress
 * dialog. The filter marks each contact's install status and adds the contacts marked 1 to
 * SelectDuduFriendActivity's friend list.
 */
package com.rallevel.vxin.thrid;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.utils.ProgressExecutor;

class InstalledFriendCallback implements ResultCallback {

	final SelectDuduFriendActivity activity;
	
	InstalledFriendCallback (SelectDuduFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result object) {
		if(object.getCode() == 0){
			Result response = object;
			if(response.getData() != null) {
				ProgressExecutor filter = new InstalledUserFilter(this, activity.getParent(), response);
				filter.setShowProgressDialog(true);
				filter.start();
			}
		}
	}
}

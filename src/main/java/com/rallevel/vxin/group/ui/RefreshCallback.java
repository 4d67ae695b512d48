/*
 * Handles a refresh reply on the group information screen. Code 0 or 3 reloads the group's name
 * through loadGroupName. Any other code shows the message GroupRequestUtil gives for it.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class RefreshCallback implements ResultCallback {

	final GroupInfomationActivity activity;
	RefreshCallback(GroupInfomationActivity groupInfomationActivity) { activity =groupInfomationActivity;	}

	@Override
	public void onResult(Result result) {
		// 刷新结果
		if(result.getCode() == 0 || result.getCode() == 3){
			activity.loadGroupName();
		}else{
			activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
	}

}

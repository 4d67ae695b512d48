/*
 * Handles the dissolve-group reply. Code 0 or 3 counts as success: it shows a toast with the group
 * label, sets result code 200 and finishes the info screen. Any other code shows the message
 * GroupRequestUtil maps it to.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class DissolveGroupCallback implements ResultCallback {
	
	final DissolveGroupOkListener owner;
	DissolveGroupCallback(DissolveGroupOkListener listener) { owner = listener; }

	@Override
	public void onResult(Result result) {
		if(result.getCode() == 0 || result.getCode() == 3){
			owner.activity.showToast("解散" + owner.activity.groupLabel + "成功");
			owner.activity.setResult(200);
			owner.activity.finish();
		}else {
			owner.activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
	}
	

}

/*
 * Handles the leave-group reply on the information screen. Success needs code 0 or 3 and non-null
 * data; it then shows a toast, sets result code 200 and finishes. Anything else shows the mapped
 * error.
 */
package com.rallevel.vxin.group.ui;

import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.rallevel.vxin.group.util.GroupRequestUtil;

class QuitGroupCallback implements ResultCallback {
	
	final QuitGroupOkListener owner;
	QuitGroupCallback(QuitGroupOkListener listener) { owner = listener;	}

	@Override
	public void onResult(Result result) {
		if((result.getCode() == 0 || result.getCode() == 3) && result.getData() != null){
			owner.activity.showToast("退出" + owner.activity.groupLabel + "成功");
			owner.activity.setResult(200);
			owner.activity.finish();
		}else {
			owner.activity.showToast(GroupRequestUtil.getErrorMessage(result.getCode()));
		}
	}

}

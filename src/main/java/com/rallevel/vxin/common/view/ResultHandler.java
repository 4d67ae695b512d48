/*
 * Routes LoadingTask outcomes on the handler's thread. Kind 0 calls onSuccess, 9 calls showError
 * and 1 calls onCancelled.
 */
package com.rallevel.vxin.common.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Object[] objs = (Object[]) msg.obj;
		// Messages without a payload, and any other kind, are ignored.
		if (objs != null) {
			LoadingTask task = (LoadingTask) objs[0];
			Object obj = objs[1];
			switch (msg.what) {
			case 0:
				task.onSuccess(obj);
				break;
			case 9:
				task.showError((Exception) obj);
				break;
			case 1:
				// The flag is cleared before onCancelled, so the task reads as not cancelled from
				// then on.
				task.setCancelled(false);
				Log.i("PE", "msg get cancel.......");
				task.onCancelled();
				break;
			}
		}
	}
}

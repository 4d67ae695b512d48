/*
 * Handler that delivers a contact list, carried as an ArrayList in msg.obj, to a ResultCallback as
 * a success Result with code 0. No code is checked, so every message is reported as success, and
 * with a null listener the data is dropped.
 */
package com.zentarel.api;

import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import java.util.ArrayList;

class ContactDataHandler extends Handler {
	
	final GroupContactManager owner;
	
	private final ResultCallback listener;
	
	ContactDataHandler(GroupContactManager groupContactManager,
			ResultCallback listener) {
		super();
		this.owner = groupContactManager;
		this.listener = listener;
	}

	// 重写获取服务数据方法
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LogUtil.log("方法：getContactData(),action：返回，返回数据：rCode=0");
		ArrayList cr = (ArrayList) msg.obj;
		if (this.listener != null) {
			listener.onResult(new Result(
					0, "获取成功", cr));
		}
	}
	
}

/*
 * Receives broadcasts for the call-log list. On the "com.rallevel.vxin.contacts.calllog.update"
 * action it queues a ContactSearchTask, given the fragment's handler and context, on the
 * ThreadPoolManager pool, and it ignores every other action.
 */
package com.rallevel.vxin.group.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.contacts.search.ContactSearchTask;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;

public class CallLogUpdateReceiver extends BroadcastReceiver{
    final CallLogFragment fragment;

	public CallLogUpdateReceiver(CallLogFragment f){
		super();
		fragment = f;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
    	if(action.equals("com.rallevel.vxin.contacts.calllog.update")){
			ContactSearchTask task = new ContactSearchTask(fragment.handler,
					fragment.context, 100,
					1, 10000,
					1);
			ThreadPoolManager.getInstance().addTask(task);
    	}
	}

}

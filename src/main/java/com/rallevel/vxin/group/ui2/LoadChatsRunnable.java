/*
 * Sends message code 4370, which MessageListFragment.dispatchMessage maps to loadChats, to the
 * fragment's handler; initViews posts this runnable with a 200 ms delay.
 */
package com.rallevel.vxin.group.ui2;

import android.os.Message;

class LoadChatsRunnable implements Runnable {
    final MessageListFragment fragment;

	LoadChatsRunnable(MessageListFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void run() {
		Message loadMsg = Message.obtain();
        loadMsg.what = 4370;
        fragment.handler.sendMessage(loadMsg);
	}
}

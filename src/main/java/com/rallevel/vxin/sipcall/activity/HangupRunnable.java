/*
 * UI-thread runnable that ends the call: it finishes the screen, unregisters it, hangs up any
 * session, clears ScreenAV.instance, broadcasts "action_main_finish" and sets call state to not in
 * call.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.Intent;

import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;

class HangupRunnable  implements Runnable {
	
	final HangupTimerTask task;
	
	HangupRunnable(HangupTimerTask task){
		this.task = task;
	}

	@Override
	public void run() {
        // Unlike AvFinishReceiver, it has no isFinishing check and also broadcasts the main-finish
        // action.
        task.screen.finish();
        task.screen.sipService.unregister(task.screen.getScreenName());
        if(task.screen.session!=null){
        	task.screen.session.hangUpCall();
        }
        ScreenAV.instance = null;
		final Intent intent = new Intent("action_main_finish");
        task.screen.mContext.sendBroadcast(intent);
        CallStateHolder.setState(CallStatus.NO_IN_CALL);
	}
	
}

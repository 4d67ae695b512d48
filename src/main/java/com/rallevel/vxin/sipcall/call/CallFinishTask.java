/*
 * Runnable that SipEventReceiver posts two seconds after a call ends normally. It first sets the
 * shared call state to NO_IN_CALL, then sends the av-finish and main-finish broadcasts through the
 * receiver's stored context.
 */
package com.rallevel.vxin.sipcall.call;

import android.content.Intent;

import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;

class CallFinishTask implements Runnable {

	final SipEventReceiver receiver;

	CallFinishTask(SipEventReceiver receiver) {
		this.receiver = receiver;

	}

	@Override
	public void run() {
		try {
			CallStateHolder.setState(CallStatus.NO_IN_CALL);
			Intent ifin = new Intent("action_av_finish");
			receiver.context.sendBroadcast(ifin);
			Intent ifin2 = new Intent("action_main_finish");
			receiver.context.sendBroadcast(ifin2);
		} catch (Exception e) {

		}

	}

}

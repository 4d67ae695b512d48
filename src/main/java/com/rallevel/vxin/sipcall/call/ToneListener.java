/*
 * Playback callback for the tone started by ToneRecordThread. When playback stops, it sets call
 * state to not in call and refreshes the call notification with the logo icon. It then broadcasts
 * "action_av_finish" and "action_main_finish" through the receiver's context.
 */
package com.rallevel.vxin.sipcall.call;

import android.content.Intent;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;
import com.rallevel.vxin.utils.MediaPlayerUtil.PlayVoiceListener;

class ToneListener implements PlayVoiceListener{

final ToneRecordThread thread;
	
	ToneListener(ToneRecordThread thread){
		this.thread = thread;
	}
	
	@Override
	public void startRecord() {
 
	}

	@Override
	public void stopRecord() {
		CallStateHolder.setState(CallStatus.NO_IN_CALL);
		thread.screen.engine.refreshCallNotification(R.drawable.logo);
		// "action_av_finish" is the action AvFinishReceiver handles to close the call screen.
		Intent intent = new Intent("action_av_finish");
		thread.screen.context.sendBroadcast(intent );
		
		final Intent intent1 = new Intent("action_main_finish");
		thread.screen.context.sendBroadcast(intent1);
	}

}

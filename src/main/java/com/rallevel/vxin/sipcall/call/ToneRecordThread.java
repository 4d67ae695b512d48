/*
 * Thread that sets the record path on the shared MediaPlayerUtil and starts tone playback with a
 * ToneListener. Playback is skipped when the player already reports a play state.
 */
package com.rallevel.vxin.sipcall.call;

import com.rallevel.vxin.utils.MediaPlayerUtil;

class ToneRecordThread extends Thread{
	
	final SipEventReceiver screen;
	private String recordPath;

	public ToneRecordThread (SipEventReceiver screen,String recordPath){
		this.screen = screen;
		this.recordPath = recordPath;
	}

	@Override
	public void run() {
		MediaPlayerUtil.getInstance(screen.context).setRecordPath(recordPath);
		if(!MediaPlayerUtil.getInstance(screen.context).ismPlayState()){
			MediaPlayerUtil.getInstance(screen.context).playToneListener(new ToneListener(this));
			// With no Runnable target passed to Thread, this super.run call does nothing further.
			super.run();
		}
	}
	
}

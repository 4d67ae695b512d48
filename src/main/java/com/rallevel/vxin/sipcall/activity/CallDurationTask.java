/*
 * Timer task that computes elapsed call time from the session start and hands it to
 * UpdateTimeRunnable on the UI thread, where the view may be touched.
 */
package com.rallevel.vxin.sipcall.activity;

import java.util.Date;
import java.util.TimerTask;

class CallDurationTask extends TimerTask {

	final ScreenAV screen;
	
	CallDurationTask(ScreenAV screen){
		this.screen = screen;
	}
    @Override
    public void run() {

        if (screen.session != null && screen.durationView != null) {//获取通话时长
        	synchronized(screen.durationView) {
        		// Elapsed milliseconds are wrapped as a Date; a call started 65000 ms ago gives
        		// Date(65000), which timeFormat then renders.
        		Date date = new Date( (new Date()).getTime() - screen.session.getStartTime());
        		screen.runOnUiThread(new UpdateTimeRunnable(this,date));
        	}
        }
    }
}

/*
 * Timer task that moves to the UI thread and runs HangupRunnable there, since finishing the
 * activity must happen on that thread.
 */
package com.rallevel.vxin.sipcall.activity;

import java.util.TimerTask;

class HangupTimerTask extends TimerTask	{

	final ScreenAV screen;
	
	HangupTimerTask(ScreenAV screen){
		this.screen = screen;
	}
	@Override
	public void run() {
		screen.runOnUiThread(new HangupRunnable( this));
	}
}

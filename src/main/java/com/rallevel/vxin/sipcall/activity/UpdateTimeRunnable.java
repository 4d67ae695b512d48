/*
 * UI-thread runnable that writes a precomputed elapsed-time Date into the screen's duration view,
 * formatted with ScreenAV.timeFormat.
 */
package com.rallevel.vxin.sipcall.activity;

import java.util.Date;

class UpdateTimeRunnable implements Runnable{
	
	final CallDurationTask task;
	
	private final Date date;
	
	UpdateTimeRunnable(CallDurationTask task,Date date){
		this.task = task;
		this.date = date;
	}
	@Override
	public void run() {
		// Any failure while formatting or setting the text is dropped, so a bad tick is skipped.
		try{
			task.screen.durationView.setText(ScreenAV.timeFormat.format(date));
		}catch(Exception e){
		}
	}
}

package com.rallevel.vxin.conference.activity;

import java.util.TimerTask;

/**
 * Polls the conference state for the activity's timer.
 */
class RefreshTask extends TimerTask {

	final ConferenceCallActivity activity;

	RefreshTask(ConferenceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshConferenceStatus();
	}
}

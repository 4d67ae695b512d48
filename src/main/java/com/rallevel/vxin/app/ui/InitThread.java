/*
 * Worker thread that runs InitDataActivity.copyRawResources() off the caller's thread.
 */
package com.rallevel.vxin.app.ui;

class InitThread extends Thread {

	InitThread(InitDataActivity initdataactivity) {
		super();
		activity = initdataactivity;
	}

	@Override
	public void run() {
		this.activity.copyRawResources();
		super.run();
	}

	final InitDataActivity activity;
}

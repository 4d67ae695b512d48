/*
 * Lets the thread pool run a DownloadTask's blocking download() off the caller's thread.
 */
package com.rallevel.vxin.personcenter;

class DownloadRunnable implements Runnable {
	final DownloadTask task;
	
	DownloadRunnable(DownloadTask task){
		this.task = task;
	}

	@Override
	public void run() {
		task.download();
	}

}

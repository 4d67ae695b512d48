/*
 * Deletes files in InitDataActivity.SIP_LOG_DIR whose name, up to the first space, lies 7 or more
 * days before now by the activity's daysBetween. Any exception is printed and stops the rest of
 * the sweep.
 */
package com.rallevel.vxin.app.ui;

import java.io.File;
import java.util.Date;

class CacheCleanThread extends Thread {

	CacheCleanThread(InitDataActivity initdataactivity) {
		super();
		activity = initdataactivity;
	}

	@Override
	public void run() {
		try {
			Date date1 = new Date();
			File file = new File(InitDataActivity.SIP_LOG_DIR);
			File afile[] = file.listFiles();
			if (afile.length > 0) {
				int i = 0;
				for (int j = afile.length; i < j; i++) {
					File file1 = afile[i];
					String s = file1.getName().split(" ")[0];
					int k = activity.daysBetween(s, date1);
					if (k >= 7 && file1.exists()) {
						file1.delete();
					}
				}
			}

		} catch (Exception exception) {
			System.err.println(exception);
		}
		super.run();
	}

	final InitDataActivity activity;
}

/*
 * Receives the intents built by LogFileWriter.sendLogService and either appends one log line or
 * prunes old logs. IntentService handles them one at a time on its worker thread, so two writes
 * never run at once.
 */
package com.rallevel.vxin.log;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

@SuppressLint("NewApi")
public class WriteLogIntentService extends IntentService {

	public WriteLogIntentService() {
		super("WriteLogIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String operation = intent.getStringExtra("EXTRA_OPERATION");
			 if ("EXTRA_WRITE".equals(operation)) {
	        	 String module = intent.getStringExtra("EXTRA_MODULE");
	        	 String message = intent.getStringExtra("EXTRA_MESSAGE");
	        	 // Missing extras fall back to daily files in the normal log folder.
	        	 boolean perDay = intent.getBooleanExtra("EXTRA_PERDAY", true);
	        	 String logTag = intent.getStringExtra("EXTRA_TAG");
	        	 boolean isError = intent.getBooleanExtra("EXTRA_ISERROR", false);
	        	 
	        	 String fileName = LogFileWriter.getModuleLogPath(isError,module);
	        	 LogFileWriter.writeLogToFile(fileName,logTag,module,message,perDay);
	         }else{
	        	 String dateSth = intent.getStringExtra("EXTRA_DATEBEFORE");
	        	 LogFileWriter.deleteLogsBefore(Integer.parseInt(dateSth));
	         }
		}
	}
}

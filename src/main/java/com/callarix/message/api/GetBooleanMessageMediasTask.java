/*
 * Asks the DAO on a worker thread whether a session has media of the given type, and reports the
 * answer to a TaskCallback as a boolean.
 */
package com.callarix.message.api;

import android.os.AsyncTask;

class GetBooleanMessageMediasTask extends AsyncTask<Void, Void, String> {
	 final MsgDetailsHandler handler;
	 private TaskCallback chatCallback;
	 private String chatId;
	 private String type;
	 public GetBooleanMessageMediasTask(MsgDetailsHandler handler, String groupId, String type, TaskCallback chatCallback) {
		 super();
		 this.handler =handler;
		 this.chatCallback = chatCallback;
		 this.chatId = groupId;
		 this.type = type;
	 }
	@Override
	protected String doInBackground(Void... params) {
		
		return handler.dbDao.getBooleanMessageMediasBySessionId(chatId,type);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only the exact string "1" counts as true; any other returned string reports false.
		if (result.equals("1")) {
			this.chatCallback.onResult(true);
		}else {
			this.chatCallback.onResult(false);
		}
	}	
	 
}

/*
 * Loads a session's media messages, filtered by type, on a worker thread and delivers them to the
 * ChatCallback on the main thread.
 */
package com.callarix.message.api;

import android.os.AsyncTask;

import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;

class GetMessageMediasTask extends AsyncTask<Void, Void, ArrayList> {
	 final MsgDetailsHandler handler;
	 private ChatCallback chatCallback;
	 private String chatId;
	 private String type;
	 public GetMessageMediasTask(MsgDetailsHandler handler, String groupId, String type, ChatCallback chatCallback) {
		 super();
		 this.handler =handler;
		 this.chatCallback = chatCallback;
		 this.chatId = groupId;
		 this.type = type;
	 }
	@Override
	protected ArrayList doInBackground(Void... params) {
		
		return handler.dbDao.getMessageMediasBySessionId(chatId,type);
	}
	
	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		CallbackModel cb = new CallbackModel();
		// Reports under the same code as GetMessageDetailsTask, so a callback serving both cannot
		// tell them apart by code alone.
		cb.setResultCode(MsgDetailsHandler.CODE_GET_CHAT_MSG);
		cb.setResultData(result);
		this.chatCallback.onResult(cb);
	}
	 
}

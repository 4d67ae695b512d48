/*
 * Fetches one page of a session's messages on a worker thread and hands the list to the
 * ChatCallback on the main thread under CODE_GET_CHAT_MSG.
 */
package com.callarix.message.api;

import android.os.AsyncTask;

import com.callarix.message.bean.CallbackModel;

import java.util.ArrayList;

class GetMessageDetailsTask extends AsyncTask<Void, Void, ArrayList> {
	 final MsgDetailsHandler handler;
	 private ChatCallback chatCallback;
	 private String groupId;
	 private int firstResult;
	 private int maxResult;
	 public GetMessageDetailsTask(MsgDetailsHandler handler, String groupId, int firstResult, int maxResult, ChatCallback chatCallback) {
		 super();
		 this.handler =handler;
		 this.chatCallback = chatCallback;
		 this.groupId = groupId;
		 this.firstResult = firstResult;
		 this.maxResult = maxResult;	
	 }
	@Override
	protected ArrayList doInBackground(Void... params) {
		// Concatenating with an empty string turns a null groupId into the text "null" before the
		// DAO sees it; firstResult and maxResult pass through unchanged as the page start and
		// size.
		ArrayList groupChatMessages = handler.dbDao.getMessageBySessionId(groupId + "", firstResult, maxResult);		
		return groupChatMessages;
	}
	
	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		CallbackModel cb = new CallbackModel();
		cb.setResultCode(MsgDetailsHandler.CODE_GET_CHAT_MSG);
		cb.setResultData(result);
		this.chatCallback.onResult(cb);
	}
	 
}

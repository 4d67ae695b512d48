/*
 * Loads every message session for one phone number on a worker thread, sorts them newest first,
 * and delivers the list to the ChatCallback on the main thread under CODE_GET_CHATS.
 */
package com.callarix.message.api;

import android.os.AsyncTask;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class GetAllMsgChatsTask extends AsyncTask<Void, Void, ArrayList> {
	 final MsgChatHandler handler;
	 private ChatCallback chatCallback;
	 private String mobile;
	 public GetAllMsgChatsTask(MsgChatHandler handler, String mobile, ChatCallback chatCallback) {
		 super();
		 this.handler =handler;
		 this.mobile = mobile;
		 this.chatCallback = chatCallback;
	 }
	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList chats = handler.dbDao.queryMessageSessionByTel(mobile);
		// 按最新消息时间倒序排列
		Collections.sort(chats, new Comparator<MessageSessionModel>() {
			@Override
			public int compare(MessageSessionModel lhs, MessageSessionModel rhs) {
	            // Negating Long.compareTo gives descending order: newTime 200 against 100 compares
	            // positive, becomes negative, so 200 sorts first.
	            int result = lhs.getNewTime().compareTo(rhs.getNewTime());
	            return -result;
			}
        });
		return chats;
	}
	
	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		CallbackModel cb = new CallbackModel();
		cb.setResultCode(MsgChatHandler.CODE_GET_CHATS);
		cb.setResultData(result);
		// onPostExecute runs on the main thread, so the callback may touch the UI directly.
		this.chatCallback.onResult(cb);
	}	
}

/*
 * Adds unread counts to the sessions returned by getAllChats and shows them. Each session's id,
 * turned into a string, is queried through the fragment's dbDao, and then showSessions replaces
 * the list adapter.
 */
package com.rallevel.vxin.group.ui2;

import android.util.Log;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageSessionModel;

import java.util.ArrayList;

class LoadChatsCallback implements ChatCallback {
    final MessageListFragment fragment;

	LoadChatsCallback(MessageListFragment f){
		super();
		fragment = f;
	}
	
	@Override
	public void onResult(CallbackModel model) {
		// The result data is cast without a check, so it must be an ArrayList of
		// MessageSessionModel.
		ArrayList<MessageSessionModel> sessions = (ArrayList<MessageSessionModel>)model.getResultData();
		for (MessageSessionModel session : sessions) {
			session.setUnreadCount(fragment.dbDao.queryAllNoReadCountMessage(session.getId()+""));
		}
		fragment.showSessions(sessions);
		Log.d("Vinice", "s3 :" + sessions.size());
	}

	@Override
	public void Download_cb(long current, long total) {
		
	}

}

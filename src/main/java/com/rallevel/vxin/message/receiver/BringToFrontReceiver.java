/*
 * Turns a push broadcast into an Intent that opens the chat screen for the session or group it
 * names, copying the contact name, ids, receive time and session type and marking it unread.
 */
package com.rallevel.vxin.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.message.ui.MessageChatActivity;

/**
 * 推送消息，将vxin消息页面前置
 * 
 */
public class BringToFrontReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent it = new Intent(context ,MessageChatActivity.class);
		
		
		String sessionId = intent.getStringExtra("sessionId" );
		String groupId = intent.getStringExtra("groupId");
		// With neither id present, nothing is started.
		if ((sessionId!=null)||(groupId!=null)) {
			it.putExtra("contactName", intent.getStringExtra("contactName"));
			it.putExtra("sessionId", sessionId);
			// A missing receive time defaults to the moment this broadcast is handled.
			it.putExtra("receiverTime", intent.getLongExtra("receiverTime", System.currentTimeMillis()));
			it.putExtra("groupId", groupId);
			it.putExtra("isNoRead", 1);
			it.putExtra("sessionType",intent.getIntExtra("sessionType", -1));
			// NEW_TASK is required to start an activity from a receiver's non-activity context;
			// CLEAR_TOP reuses an existing chat screen and closes those above it.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		
		}
	}

}

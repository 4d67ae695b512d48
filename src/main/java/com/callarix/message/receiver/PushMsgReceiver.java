/*
 * Forwards each push broadcast with action ACTION_PUSH_MSG to an in-app "action_receive_msg"
 * broadcast, carrying the JSON string unchanged in the extra "message". It drops the message when
 * the JSON is empty or MsgManager.LOGINUSERID is empty, and ignores any other action.
 */
package com.callarix.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callarix.message.api.MsgManager;

/****
 * 推送消息广播接收者
 *
 */
public class PushMsgReceiver extends BroadcastReceiver {

	private static final String ACTION_PUSH_MSG = "com.callarix.socketpush.action.pushmessage";
	private static final String ACTION_TOKEN_ERROR = "com.callarix.socketpush.action.tokenError";
	private static final String EXTRA_MESSAGE_CONTENT = "message_content";
	@Override
	public void onReceive(Context context, Intent intent) {
		if(ACTION_PUSH_MSG.equals(intent.getAction())){
			String messageJson = intent.getStringExtra(EXTRA_MESSAGE_CONTENT);
			//消息内容为空或当前没有登录账号时不处理
			if(TextUtils.isEmpty(messageJson) || TextUtils.isEmpty(MsgManager.LOGINUSERID))return;
			
			Intent recieveIntent = new Intent("action_receive_msg");
			// setPackage restricts delivery to receivers in this app's own package, so other apps
			// never see the relayed message.
			recieveIntent.setPackage(context.getPackageName());
			recieveIntent.putExtra("message", messageJson);
			context.sendBroadcast(recieveIntent);
		}
	}

}

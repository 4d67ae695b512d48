/*
 * Reports a message state update and logs the exchange. run sends the receiver, the sender and the
 * current time to the configured network address through SendMessageHandler. It then reads the
 * handler's request string and response body and writes two log entries: one with the request and
 * body, one with the request and the returned result.
 */
package com.rallevel.vxin.message.task;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.SendMessageHandler;

public class SendStatusUpdater implements Runnable {
	private String sender;
	private String receiver;
	private long timestamp;
	private Context context;

	public SendStatusUpdater(String send, String rec, long gmt8,
			Context context) {
		this.sender = send;
		this.receiver = rec;
		this.timestamp = gmt8;
		this.context = context;
	}

	@Override
	public void run() {
		Log.i("Tobin", "rec = " + receiver + " send = " + sender);
		String result = SendMessageHandler.updateMsgState(receiver, sender,
				System.currentTimeMillis(), AppConfig.getImpNetAddress());
		String responesBody = SendMessageHandler.getSmsxml();
		String requestString = SendMessageHandler.getRequestString();
		LogManager.logWithErrorFlag("SendStatusThread", "imp", "url="
				+ requestString + ",xml="
				+ responesBody, false);
		LogManager.logWithErrorFlag("SendStatusThread", "imp", "url="
				+ requestString + ",返回报文=" + result,
				false);
	}
}

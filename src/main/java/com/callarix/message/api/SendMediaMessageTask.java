/*
 * Uploads one outgoing media message and reports how it went. doInBackground settles the file
 * path, builds a message id from the sender, the target and the current time, and uploads through
 * MediaUploadStorage. It then hands the reply to the controller's parseSendMediaResult, which
 * updates the database. onPostExecute checks the controller's shared getReplay flag and retry
 * limit to decide whether the caller's onResult is called.
 */
package com.callarix.message.api;

import android.os.AsyncTask;
import android.util.Log;

import com.callarix.im.sdk.http.handler.MediaUploadStorage;
import com.callarix.im.sdk.http.handler.TransferCallBack;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.utils.BitmapHelp;
import com.callarix.message.utils.MsgUtils;

import java.io.File;

/**
 * 多媒体消息发送
 */
class SendMediaMessageTask extends AsyncTask<Void, Void, CallbackModel> {
	private MessageModel model;
	private int sessionType;
	private String receiverNum;
	private String sessionId;
	private String chatId;
	protected ChatCallback callback;
	private SendMediaMessageTask task;
	final MsgController controller;
	public SendMediaMessageTask(final MsgController controller, MessageModel model,String sessionId,
								String chatId, int sessionType, String receiverNum, ChatCallback callback) {
		this.controller = controller;
		this.model = model;
		this.sessionType = sessionType;
		this.receiverNum = receiverNum;
		this.sessionId = sessionId;
		this.chatId = chatId;
		this.callback = callback;
		this.task = this;
	}
	/**
	 * Path that is uploaded and stored on the model. Known categories set it to the message's
	 * current media path; any other category leaves it empty.
	 */
	String newpath = "";
	
	@Override
	protected CallbackModel doInBackground(Void... params) {
		String oldpath = model.getMediaResource();
		int type = 0;
		switch (model.getCategory()) {
			case 1:
				type = 1;
				newpath = oldpath;
				break;
			case 3:
				type = 3;
				newpath = oldpath;
				break;
			case 4:
				type = 4;
				newpath = oldpath;
				break;
			case 5:
				type = 5;
				newpath = oldpath;
				break;
			case 6:
				// For category 6, the part of content before the first underscore is passed to
				// BitmapHelp.writeExif for the file before upload.
				String imagesize = model.getContent();
				String[] s = imagesize.split("_");
				BitmapHelp.writeExif(oldpath, s[0]);
				type = 6;
				newpath = oldpath;
				break;

			default:
				break;
		}
		model.setMediaResource(newpath);
		File file = null;
		if (newpath != null) {
			file = new File(newpath);
		} else {
			file = new File(oldpath);
		}

		String from = MsgManager.LOGINUSERID;
		String sType = sessionType + "";
		String to = "";
		String messageId = "";
		switch (sessionType) {
		case 0:
			to = receiverNum;
			// Direct chats (type 0) build the id from the sender, the receiver number and the
			// current millis. Group chats (type 1) put the session id, padded to 11 characters, in
			// place of the receiver. Any other type leaves both target and id empty.
			messageId = model.getWho() + to + MsgUtils.getCurrentTimeMillis();
			break;
		case 1:
			to = sessionId;
			messageId = model.getWho()
					+ MsgUtils.padRight(to, 11, '0')
					+ MsgUtils.getCurrentTimeMillis();
			break;

		default:
			break;
		}
		model.setMessageId(messageId);
		MediaUploadStorage mus = new MediaUploadStorage(MsgManager.UPLOADURL, file, type, from, to, sType
				, MsgManager.TOKEN, MsgManager.IMSI, MsgManager.IMEI, model.getMessageId()
				, model.getContent());
		// Unlike the download task, the upload passes the progress value to Download_cb first and
		// the file size second.
		mus.setCallBack(new TransferCallBack() {
			@Override
			public void callBack(long progress, long fileSize) {
				// 上传进度回调
				callback.Download_cb(progress,fileSize);
			}
		});
		Log.d("Tobin", "test to id :"+to);
		String resp = mus.uploadMedia();
		CallbackModel parseSendMediaResult = controller.parseSendMediaResult(model, chatId, sessionId, newpath, resp,controller.reSendCount);
		Log.i(controller.TAG, "msg-send:msgid=" + model.getMessageId() + ",多媒体，第"+controller.reSendCount+"次发送，收到回应=" + resp);
		return parseSendMediaResult;
	}

	@Override
	protected void onPostExecute(CallbackModel result) {
		// Once any task on this controller has set getReplay, later results are only logged.
		// Otherwise a -404 with fewer than maxSendCount sends is dropped without a callback. Every
		// other result is delivered and sets getReplay, with -404 turned into -1 and the message
		// status set to -1.
		if(!controller.getReplay){
			if ((result.getResultCode()==-404)
					&&(result.getReSendCount()<controller.maxSendCount)) {
				Log.i("", "msg-send:msgid=" + model.getMessageId() +",resendCount="+controller.reSendCount+ ",请求异常,2s后重发");
				
			}else {
				Log.i("", "msg-send:msgid=" + model.getMessageId() +",resendCount="+controller.reSendCount+ ",maxSendCount");
				if ((result.getResultCode()==-404)
						&&(result.getReSendCount()<controller.maxSendCount)) {
					
				}else {//控制只回应一次
					controller.getReplay = true;
					if(result.getResultCode()==-404){
						result.setResultCode(-1);
						((MessageModel)result.getResultData()).setMsgStatus(-1);
					}
					Log.i(null, "---------msg-send:msgid=" + model.getMessageId() +",callback");
					callback.onResult(result);
				}
			}
			
		}else {
			Log.i(null, "msg-send:msgid=" + model.getMessageId() +",多媒体，已收到回应，不再回应");
		}
	}
}

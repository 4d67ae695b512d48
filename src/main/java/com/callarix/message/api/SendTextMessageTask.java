/*
 * Sends one outgoing text message through the queue-based SendMessageHandler and reports the
 * outcome. doInBackground fills a RequestHeader and SMSBody from the model, the session and the
 * credentials in MsgManager, derives a message id, and wraps the Base64-encoded text in a JSON
 * content object. It then passes the server reply to the controller's parseSendTextReqult.
 * onPostExecute applies the same single-reply rule as the media sender, using the controller's
 * getReplay flag and maxSendCount.
 */
package com.callarix.message.api;

import android.os.AsyncTask;
import android.util.Log;

import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.utils.MsgUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点对点文本消息发送
 */
class SendTextMessageTask extends AsyncTask<Void, Void, CallbackModel> {
	protected MessageModel model;
	protected String sessionId;
	protected String chatId;
	protected int sessionType;
	protected String receiverNum;
	protected ChatCallback callback;
	final MsgController controller;
	public SendTextMessageTask(final MsgController controller, MessageModel model,String sessionId,
			   String chatId, int sessionType, String receiverNum, ChatCallback callback) {
		this.controller = controller;
		this.model = model;
		this.sessionId = sessionId;
		this.chatId = chatId;
		this.sessionType = sessionType;
		this.receiverNum = receiverNum;
		this.callback = callback;
	}

	/**
	 * 在左侧填充字符至指定长度
	 * 
	 * @param source
	 * @param length
	 * @param ch
	 * @return
	 */
	private String padRight(String source, int length, char ch) {
	      // Prepends ch until source reaches length, and returns longer input whole.
	      // padRight("123", 11, '0') gives "00000000123", while a 12-character source comes back
	      // unchanged. A null source throws.
	      String target = "";
	      int size = source.length();
	      if (size < length) {
	         for (int i = 0; i < (length - size); i++) {
	            target += ch;
		    }
	      }
	      target+=source;
	      return target;
	}


	/**
	 * 点对点文本消息发送
	 */
	@Override
	protected CallbackModel doInBackground(Void... params) {
		MessageRequest request = new MessageRequest();
		RequestHeader header = new RequestHeader();
		SMSBody body = new SMSBody();
		header.setAppCode("YOUR_APP_CODE");
		header.setBusType("SMS");
		header.setUserCode(model.getWho());
		header.setSendWay(1);
		header.setAppTimestamp(model.getTime());
		header.setSessionId(sessionId);//会话id
		header.setSessionType(sessionType+"");// 类型
		header.setCompanyCode(MsgManager.COMPANYCODE);// 公司码
		header.setUserToken(MsgManager.TOKEN);// 用户令牌，用户登录后获取的口令
		body.setTerminal(receiverNum);// 消息接收者
		String messageId = "";
		// For direct chats (type 0), the id is sender + receiver number + current millis. Every
		// other type uses the session id padded to 11 characters: sender "u1" with session "42"
		// gives "u1" + "00000000042" + millis.
		if (sessionType == 0) {
			messageId = model.getWho() + receiverNum
					+ MsgUtils.getCurrentTimeMillis();
		} else {
			messageId = model.getWho() + padRight(sessionId, 11, '0')
					+ MsgUtils.getCurrentTimeMillis();
		}
		body.setMessageId(messageId);
		model.setMessageId(messageId);
		JSONObject jsonObject = new JSONObject();
		try {
			// The text is Base64-encoded from its bytes in the platform's default charset before
			// it goes into mediaDetail.
			String test = Base64Helper.encode(model.getContent().getBytes());
			jsonObject.put("mediaId", 0);
			jsonObject.put("mediaName", "");
			jsonObject.put("mediaType", 0);
			jsonObject.put("mediaDetail", test);
			jsonObject.put("detailEncoded", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		body.setContent(jsonObject.toString());// 消息内容
		// The length is the character count of the JSON text, not its byte size.
		body.setContentLength(body.getContent().length() + "");// 消息长度
		body.setCharset("UTF-8");// 字符集 UTF-8
		body.setCanReply(true);// 附加字段

		request.setHeader(header);
		request.setBody(body);
		controller.messageRequest_t = "";
		// Keeps a readable summary of this request on the shared controller; each send replaces
		// it.
		controller.messageRequest_t = "Who= "+model.getWho()+" Time= "+model.getTime()+" sessionId= "+sessionId
				+" sessionType= "+sessionType+" COMPANYCODE= "+MsgManager.COMPANYCODE+" TOKEN= "
				+MsgManager.TOKEN+" receiverNum= "+receiverNum+" mediaDetail= "+model.getContent()+" TOKEN= "+MsgManager.TOKEN;
		Log.i(controller.TAG, "msg-send:msgid=" + model.getMessageId() + ",第"+controller.reSendCount+"次发送");
		String resp = SendMessageHandler.sendSmsByQueue(request, MsgManager.IP);
		Log.i(controller.TAG, "msg-send:msgid=" + model.getMessageId() + ",第"+controller.reSendCount+"次发送，收到回应=" + resp);
		// Parsing runs on the worker thread, so the database updates in parseSendTextReqult finish
		// before onPostExecute runs.
		CallbackModel parseSendTextReqult = controller.parseSendTextReqult(model, chatId, resp,controller.reSendCount);
		
		return parseSendTextReqult;
	}

	@Override
	protected void onPostExecute(CallbackModel result) {
		    // Same gate as the media sender. Once getReplay is set, results are only logged, and a
		    // -404 under maxSendCount is dropped silently. Anything else is delivered once, with
		    // -404 turned into -1 and the message status set to -1.
		    if(!controller.getReplay){
		    	Log.i("", "msg-send:msgid=" + model.getMessageId() +",resendCount="+controller.reSendCount+ ",maxSendCount");
		    	if ((result.getResultCode()==-404)
		    			&&(result.getReSendCount()<controller.maxSendCount)) {
					
	
				}else {
					controller.getReplay = true;
					if(result.getResultCode()==-404){
						result.setResultCode(-1);
						((MessageModel)result.getResultData()).setMsgStatus(-1);
					}
					Log.i(null, "---------msg-send:msgid=" + model.getMessageId() +",callback");
					callback.onResult(result);
				}
		    }else {
	    		Log.i(null, "msg-send:msgid=" + model.getMessageId() +",已收到回应，不再回应");
			}
		
	}

	
}

/*
 * Sends chat messages for the SDK and records each outcome in MsgDbDao. sendMessage stores the
 * message locally, then posts a text or media task through the handler. The handler builds a fresh
 * AsyncTask from the posted one and runs it on the thread pool. Text tasks post a request and
 * parse a JSON header reply; media tasks upload a file and parse a retcode reply; both report a
 * CallbackModel to the ChatCallback. The fields reSendCount, messageId and getReplay are shared by
 * every task of one controller, so resends reuse one message id and stop once a final result is
 * delivered. The class also toggles per-session sound and vibration flags.
 */
package com.callarix.message.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.callarix.im.sdk.http.bean.MessageRequest;
import com.callarix.im.sdk.http.bean.RequestHeader;
import com.callarix.im.sdk.http.bean.SMSBody;
import com.callarix.im.sdk.http.handler.MediaUploadStorage;
import com.callarix.im.sdk.http.handler.SendMessageHandler;
import com.callarix.im.sdk.http.handler.TransferCallBack;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.utils.BitmapHelp;
import com.callarix.message.utils.MsgUtils;
import com.dorvonor.gz.http_wmmp.utils.NetworUtil_httpwmmp;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: 发送消息接口类(投递-被动响应)
 */
public class SendMsgController {

	public static int random = 0;

	 final String TAG = SendMsgController.class.getCanonicalName();
	 
	public   String messageRequest_t = "";  //Desc参数
	/**
	 * These are the handler's what codes; each also decides whether msg.obj is cast to a text task
	 * or a media task.
	 */
	private final int RESEND_TEXT = 100;
 	private final int RESEND_MEDIA = 101;
	 /**
	  * Created in the instance initializer below, which runs before the constructor body, so it
	  * exists before any send or resend is posted.
	  */
	 private Handler handler;
	 /**
     * @Fields mContext : 获取上下文
     */
    private Context mContext;
    /**
     * Number of resends already made, shared by the text and media paths and reset only by the
     * constructor; each result carries the value read after its network call returns.
     */
    public int reSendCount ;
    /**
     * @Fields dbDao: 获取数据库对象
     */
    MsgDbDao dbDao;
    
    /**
     * The first task that finds this null generates it, and later attempts reuse it, so every
     * resend of a message goes out with the same id.
     */
    String messageId;
    /**
     * The count starts at 0 and is checked before each increment, so a message is sent at most
     * four times: the first send plus three resends.
     */
    int maxSendCount= 3;
    
    
    /**
     * SDK消息发送控制类.
     * @param context 安卓上下文
     */
    public SendMsgController(Context context) {
    	reSendCount=0;
    	mContext = context;
    	dbDao = MsgDbDao.getInstance();
    	messageRequest_t = "";
    }  
    
    //服务未响应，2s后重新发送
  	final void resendText(final SendTextMessageTask task){
  		// Runs on the handler's thread 2000 ms after a text attempt starts, whether or not that
  		// attempt has returned. It resends only while getReplay is false and the count is below
  		// the limit. Each RESEND_TEXT it posts arms this check again, so the count goes 0→1→2→3
  		// and then stops.
  		handler.postDelayed(new Runnable() {
  			
  			@Override
  			public void run() {
  				if(!getReplay){
  					if(reSendCount<maxSendCount){
  						reSendCount++;
  						Log.i(null, "msg-send:msgid="+task.model.getMessageId()+",没收到回应，重发第"+reSendCount+"次");
  						sendHandler(RESEND_TEXT, task);
  					}
  				}

  				
  			}
  		}, 2000);  
  	}
  	
  	final void resendMedia(final SendMediaMessageTask task){
  		// Called only from a media task's onPostExecute, after a -404 result. It checks neither
  		// getReplay nor the limit because that caller already did. It waits 4000 ms, bumps the
  		// shared count and posts RESEND_MEDIA with the finished task.
  		handler.postDelayed(new Runnable() {
  			
  			@Override
  			public void run() {
                Log.i("","msg-send:msgid="+task.model.getMessageId()+",resendCount="+reSendCount+",开始重发");
  				reSendCount++;
  				sendHandler(RESEND_MEDIA, task);
  				
  			}
  		}, 4000);  //多媒体设定为4s
  	}
  
  	
  	//解析文本消息发送的回应报文
	final CallbackModel parseSendTextReqult(MessageModel model,String db_id,String sendResult ,int resendCount){
		CallbackModel callbackModel = null;
		
		//数据库修改对象
		String messageID = "";
		String sessionIdTemp = "";
		int retCode = -1;  //错误代码
		long time= -1;
		try {
			// A null reply yields -404 without touching the database, so onPostExecute can still
			// treat the attempt as retryable.
			if(sendResult==null){  //服务器响应异常
				callbackModel= new CallbackModel();
				callbackModel.setResultCode(-404);
				callbackModel.setDescription("发送失败");
				callbackModel.setResultData(model);
			}else{
				
				// The reply must be a JSON object whose header holds retCode, appTimestamp,
				// messageId and sessionId; a missing key throws and falls into the catch below as
				// a final failure.
				JSONObject resObj= new JSONObject(sendResult);
				JSONObject headerDes = resObj.getJSONObject("header");
				retCode = headerDes.getInt("retCode");
				time= headerDes.getLong("appTimestamp");
				messageID = headerDes.getString("messageId");
				// The session id is stored against db_id before retCode is examined, so it is
				// saved even when the send failed.
				sessionIdTemp = headerDes.getString("sessionId");
				
				//更新本地会话Id
				dbDao.updateSessionIdById(sessionIdTemp, db_id+"");
				//有本地主键时修改数据库状态
				if(model.get_id()!=null){
					// Maps the server code to a callback code: -3 and -2 pass through, 1 becomes
					// 0, and anything else becomes -1. For example, retCode 1 puts the server
					// messageId and appTimestamp on the model and row with status 1 and reports 0.
					// Every other branch writes status -1 with an empty id and time 0.
					switch(retCode){
					case -3: //该用户没有安装应用
						model.setMsgStatus(-1);
						dbDao.updateMessageStatusById(db_id+"",model.get_id(), -1, "", 0);
						callbackModel = new CallbackModel();
						callbackModel.setResultCode(-3);
						callbackModel.setDescription("该用户没有安装应用");
						callbackModel.setResultData(model);
						break;
						
					case -2: //该项目已解散
						model.setMsgStatus(-1);
						dbDao.updateMessageStatusById(db_id+"",model.get_id(), -1, "", 0);
						callbackModel = new CallbackModel();
						callbackModel.setResultCode(-2);
						callbackModel.setDescription("该项目已解散或者你已不是该项目组成员");
						callbackModel.setResultData(model);
						break;
						
					case 1: //发送成功
						model.setMessageId(messageID);
						model.setTime(time);
						model.setMsgStatus(retCode);
						//更新发送消息内容时间戳
						dbDao.updateMessageStatusById(db_id+"",model.get_id(), retCode, messageID, time);
						//更新返回值
						callbackModel = new CallbackModel();
						callbackModel.setResultCode(0);
						callbackModel.setDescription("发送成功");
						callbackModel.setResultData(model);
						break;
						
					default: //发送失败或系统异常
						model.setMsgStatus(-1);
						dbDao.updateMessageStatusById(db_id+"",model.get_id(), -1, "", 0);
						callbackModel = new CallbackModel();
						callbackModel.setResultCode(-1);
						callbackModel.setDescription("发送失败");
						callbackModel.setResultData(model);
						break;
						
						
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors report -1, not -404, so they end the send instead of being retried.
			model.setMsgStatus(-1);
			callbackModel = new CallbackModel();
			dbDao.updateMessageStatusById(db_id+"",model.get_id(), -1, "", 0);
			callbackModel.setResultCode(-1);
			callbackModel.setDescription("发送失败");
			callbackModel.setResultData(model);
			
		}
		// The resend count travels with the result so onPostExecute can choose between waiting for
		// another attempt and reporting the final result.
		callbackModel.setReSendCount(resendCount);
		return callbackModel;
	}
	
	
	final CallbackModel parseSendMediaResult(MessageModel model,String db_id,String sessionId ,String path,String sendResult,int resendCount){
		CallbackModel callbackModel = new CallbackModel();
		String messageId = "";
		String mediaId = "";
		long time = -1;
		String sessionIdTemp = "";
		int retcode=-1;
		String retDesc = "";
		try {
			// A null or empty upload reply is -404. Unlike the text path, the row is marked failed
			// (-1) at once, even if a resend follows.
			if(sendResult==null || sendResult.length()==0){
				dbDao.updateMediaResourceByMessageId("", model.getCategory(), path, model.getTime(), "", -1,model.get_id()+"");
				callbackModel.setResultCode(-404);
				callbackModel.setDescription("发送失败");
				callbackModel.setResultData(model);
			}else{
				// The reply carries retcode and ret. On success, ret is itself a JSON string
				// holding createdAt, messageId, mediaId and sessionId, which is parsed below.
				JSONObject body = new JSONObject(sendResult);
				//retcode
				retcode = body.getInt("retcode");
				retDesc = body.getString("ret");
				// Media success is retcode 0, not the 1 of the text reply. -3 and -2 pass through,
				// and any other value reports -1 with the server's ret text as its description.
				switch(retcode){
				case -3://该用户没有安装应用
					
					//更新状态
					model.setMsgStatus(-1);
					//更新数据库状态
					dbDao.updateMediaResourceByMessageId("", model.getCategory(), path, model.getTime(), "", -1,model.get_id()+"");
					//回调界面提示
					callbackModel.setResultCode(-3);
					callbackModel.setDescription("该用户没有安装应用");
					callbackModel.setResultData(model);
					break;
					
				case -2://该项目已解散
					//更新状态
					model.setMsgStatus(-1);
					//更新数据库状态
					dbDao.updateMediaResourceByMessageId("", model.getCategory(), path, model.getTime(), "", -1,model.get_id()+"");
					//回调界面提示
					callbackModel.setResultCode(-2);
					callbackModel.setDescription("该项目已解散或者你已不是该项目组成员");
					callbackModel.setResultData(model);
					break;
					
				case 0: //发送成功
					
					JSONObject header = new JSONObject(retDesc);
					time = header.getLong("createdAt");
					messageId = header.getString("messageId");
					mediaId = header.getString("mediaId");
					sessionIdTemp = header.getString("sessionId");
					model.setTime(time);
					model.setMediaContent(mediaId);
					model.setMessageId(messageId);
					model.setMsgStatus(1);
					// The session id from the reply is stored only when the caller passed none.
					if(TextUtils.isEmpty(sessionId)){
					int id = dbDao.updateSessionIdById(sessionIdTemp, db_id+"");
					Log.i("Halvard", "sessionId:"+sessionIdTemp+" id:"+id);
					}
					
					// The row keyed by the local id gets the server message id, the uploaded media
					// id and status 1.
					dbDao.updateMediaResourceByMessageId(messageId, model.getCategory(), path, time, mediaId, 1,model.get_id()+"");
					//回调到呈现层更新界面
					callbackModel.setResultCode(0);
					callbackModel.setDescription("成功");
					callbackModel.setResultData(model);
					break;
					
				default:
					//更新状态
					model.setMsgStatus(-1);
					//更新数据库状态
					dbDao.updateMediaResourceByMessageId("", model.getCategory(), path, model.getTime(), "", -1,model.get_id()+"");
					//回调界面提示
					callbackModel.setResultCode(-1);
					callbackModel.setDescription(retDesc);
					callbackModel.setResultData(model);
					break;
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			dbDao.updateMediaResourceByMessageId("", model.getCategory(), path, model.getTime(), "", -1,model.get_id()+"");
			model.setMsgStatus(-1);
			callbackModel.setResultCode(-1);
			callbackModel.setDescription("发送失败");
			callbackModel.setResultData(model);
		}
		
		callbackModel.setReSendCount(resendCount);
		return callbackModel;
	}
	
			
			/**
			 * It holds every argument it needs, because the handler copies these fields into a new
			 * instance for each attempt.
			 */
			class SendTextMessageTask extends AsyncTask<Void, Void, CallbackModel>{
				protected MessageModel model;
				protected String sessionId;
				protected String chatId;
				protected int sessionType;
				protected String receiverNum;
				protected ChatCallback callback;
			
				
				public SendTextMessageTask(MessageModel model,String sessionId,String chatId
						,int sessionType,String receiverNum,ChatCallback callback) {
					super();
					this.model = model;
					this.sessionId = sessionId;
					this.chatId = chatId;
					this.sessionType = sessionType;
					this.receiverNum = receiverNum;
					
					this.callback = callback;
				}
				
				
				 /**
	             * 在左边字符串的左边补右边字符
	             *<br>padRight("123456",8,'0') = "00123456"
	             *<br>padRight("123456",5,'0') = "123456"
	             * @param src 需要补位的字符串
	             * @param len 需要补齐的位数
	             * @param ch 补位用的字符
	             * @return
	             */
	            private String padRight(String src, int len, char ch) {
	                // Builds a prefix of len - srclen characters one at a time; for "42", 5, '0'
	                // the loop runs 3 times and returns "00042".
	                String s = "";
	                int srclen = src.length();
	                if (srclen < len) {
	                    for (int i = 0; i < len - srclen; i++) {
	                        s = s + ch;
	                    }
	                }
	                return s +src;
	            }
	            
				@Override
				protected CallbackModel doInBackground(Void... params) {
					MessageRequest mrequest = new MessageRequest();
					
					RequestHeader header = new RequestHeader();
					SMSBody body = new SMSBody();
					JSONObject mediaDesc = new JSONObject();
					header.setAppCode("ANDROID");
					header.setBusType("SMS");
					header.setUserCode(model.getWho());
					header.setSendWay(1);
					header.setAppTimestamp(model.getTime());
					header.setSessionId(sessionId);
					header.setSessionType(sessionType+"");
					header.setCompanyCode(MsgManager.COMPANYCODE); //大客户编码
					header.setUserToken(MsgManager.TOKEN);  //鉴权码
					
					body.setTerminal(receiverNum); 
					//设置MessageId
					if(messageId==null){
						 if(sessionType==0){
							 //个推
							 messageId = model.getWho()+receiverNum+MsgUtils.getCurrentTimeMillis();
						 }else{
							 //群发
							 messageId = model.getWho()+padRight(sessionId,11,'0')+MsgUtils.getCurrentTimeMillis();
						 }
						
					}
					body.setMessageId(messageId);
					model.setMessageId(messageId);
					
					
					try {
						//媒体内容描述
						String mediaDetail_t = Base64Helper.encode(model.getContent().getBytes());
						mediaDesc.put("mediaId", 0);
						mediaDesc.put("mediaName", "");
						mediaDesc.put("mediaType", 0);
						mediaDesc.put("mediaDetail", mediaDetail_t);
						mediaDesc.put("detailEncoded", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					body.setContent(mediaDesc.toString());
					// This is the character count of the JSON string, not its byte count.
					body.setContentLength(body.getContent().length()+"");
					body.setCharset("UTF-8");
					body.setCanReply(true);
							
					mrequest.setHeader(header);
					mrequest.setBody(body);
					CallbackModel cmodel;
					
					//测试报文Desc参数
					messageRequest_t = "";
					// Every text attempt overwrites this, so it reflects only the latest request.
					messageRequest_t= "Who= "+model.getWho()
							+" Time= "+model.getTime()
							+" sessionId= "+sessionId
							+" sessionType= "+sessionType
							+" COMPANYCODE= "+MsgManager.COMPANYCODE
							+" TOKEN= "+MsgManager.TOKEN
							+" receiverNum= "+receiverNum
							+" mediaDetail= "+model.getContent()
							+" TOKEN= "+MsgManager.TOKEN;
					
					// This local copy feeds only the log lines. The count given to the parser is
					// read again after the blocking send, so it may already include resends the 2
					// s timer made meanwhile.
					int reSendCount = SendMsgController.this.reSendCount;
					Log.i(TAG, "msg-send:msgid="+model.getMessageId()+",第"+reSendCount+"次发送");
					
					// Blocks this pool thread until it returns; a null return is treated as -404
					// by the parser.
					String strSend =  SendMessageHandler.sendSmsByQueue(mrequest,  MsgManager.IP);
					
					Log.i(TAG, "msg-send:msgid="+model.getMessageId()+",第"+reSendCount+"次发送，收到回应="+strSend);
					cmodel = parseSendTextReqult(model,chatId, strSend,SendMsgController.this.reSendCount);
					
					return cmodel;

				}
				
				@Override
				protected void onPostExecute(CallbackModel result) {
					// Once a final result has been delivered, later results are dropped, so task
					// callbacks fire at most once per controller.
					if(getReplay){  //已收到回应
						Log.i(null, "msg-send:msgid="+model.getMessageId()+",已收到回应，不再回应");
	  				}else{
	  					// A -404 below the limit only logs here; the next attempt comes from the
	  					// timer in resendText.
	  					if(result.getResultCode()==-404 && result.getReSendCount()<maxSendCount){ //消息发送失败自动尝试再发最多3次
	  						Log.i("", "msg-send:msgid="+model.getMessageId()+",resendCount="+result.getReSendCount()+",网络异常,继续发送");
	  					}else{
	
	  						getReplay = true;
	  						// Out of resends: the -404 becomes a final -1 and the row is marked
	  						// failed, which the text parser had not done for a null reply.
	  						if(result.getResultCode()==-404){  //网络连接失败
	  							
	  							dbDao.updateMessageStatusById(chatId+"",this.model.get_id(), -1, "", 0);
	  							
	  							result.setResultCode(-1);
	  							MessageModel model = (MessageModel)result.getResultData();
	  							model.setMsgStatus(-1);
	  						}	
	  						
	  							Log.i(null, "msg-send:msgid="+model.getMessageId()+",callback");
		  						callback.onResult(result);	
		  					
	  					}
	  					
	  					
	  			}
				}
			}
			
			
			/**
			 * Unlike text, media resends are driven from onPostExecute, one after another, rather
			 * than by a timer running alongside the upload.
			 */
			class SendMediaMessageTask extends AsyncTask<Void, Void, CallbackModel>{
				MessageModel model;
				int sessionType;
				String receiverNum;
				String sessionId;
				String chatId;
				/**
				 * Self reference, so onPostExecute can hand this task to resendMedia; the handler
				 * then copies its fields into a new task.
				 */
				private  SendMediaMessageTask task ;
				String newpath = "";  //是否处理后的路径
				protected ChatCallback callback;
				
				
				public SendMediaMessageTask(MessageModel model,String sessionId,String chatId
						,int sessionType,String receiverNum,ChatCallback callback) {
					super();
					this.model = model;
					this.sessionType = sessionType;
					this.receiverNum = receiverNum;
					this.sessionId = sessionId;
					this.chatId = chatId;
					this.callback = callback;
					task = this;
				}
				@Override
				protected CallbackModel doInBackground(Void... params) {
					String mediaResource = model.getMediaResource();
					CallbackModel resultModel = null;
					
					int mediaType = 0;
					// Categories 1, 3, 4, 5 and 6 each keep their own number as the media type.
					// Any other category leaves mediaType 0 and newpath empty.
					switch (model.getCategory()) {
					case 1:	
						mediaType = 1;
						newpath = mediaResource;
						break;
					case 3://recordVoice
						mediaType =  3;
						newpath = mediaResource;
						break;
					case 4://pick_image
						mediaType =  4;
						newpath = mediaResource;
						break;
					case 5://video
						mediaType =  5;
						newpath = mediaResource;
						break;
					case 6://拍照
						mediaType =  6;
						// For category 6, the content text before the first '_' is written into
						// the image's EXIF before upload.
						String des = model.getContent().split("_")[0];
						//写入拍照信息
						BitmapHelp.writeExif(mediaResource,des);
						newpath = mediaResource;
						break;
					default:
						break;
					}
					
					
					model.setMediaResource(newpath);
					
					File file =null;
					//路径是否已被处理
					if(newpath!=null){
			    		file = new File(newpath);
					}else{
			    		file = new File(mediaResource);
			    	}
					
					String CompanyCode = MsgManager.LOGINUSERID;
					String SessionType = sessionType+"";
					String TarId = "";
				
					
					// The target is the receiver number for single chats (0) and the session id
					// for groups (1). Other session types send an empty target and generate no
					// message id.
					switch (sessionType) {
					case 0://接受人手机号
						TarId = receiverNum;
						if(messageId==null){
							 messageId = model.getWho()+TarId+MsgUtils.getCurrentTimeMillis();
						}
						break;
					case 1://群ID
						TarId = sessionId;
						if(messageId==null){
							messageId = model.getWho()+MsgUtils.padRight(TarId,11,'0')+MsgUtils.getCurrentTimeMillis();
						}
						break;
					default:
						break;
					}
					model.setMessageId(messageId);
					int reSendCount = SendMsgController.this.reSendCount;
					Log.i(TAG, "msg-send:msgid="+model.getMessageId()+",reSendCount="+reSendCount+",多媒体,开始上传");
					//发送多媒体
					MediaUploadStorage storage = new MediaUploadStorage(MsgManager.UPLOADURL,file,mediaType,
							CompanyCode,TarId,SessionType,MsgManager.TOKEN,MsgManager.IMSI,MsgManager.IMEI,model.getMessageId(),model.getContent());
					// Upload progress is passed unchanged to the caller's Download_cb.
					storage.setCallBack(new TransferCallBack() {
						
						@Override
						public void callBack(long total, long current) {  //上传进度
							callback.Download_cb(total,current);
						}
					});
					Log.d("Halvard", "test to id :"+TarId);
					// Blocking upload; its raw reply goes straight to parseSendMediaResult.
					String retData = storage.uploadMedia();
					resultModel = parseSendMediaResult(model,chatId, sessionId,newpath, retData,SendMsgController.this.reSendCount);
					
					Log.i(TAG, "msg-send:msgid="+model.getMessageId()+",多媒体，第"+reSendCount+"次发送，收到回应="+retData);
					
					
					return resultModel;
				}
				@Override
				protected void onPostExecute(CallbackModel result) {
					if(!getReplay){  //收到回应标识
						// A -404 below the limit schedules the next upload 4000 ms later through
						// resendMedia.
						if(result.getResultCode()==-404 && result.getReSendCount()<maxSendCount){ //消息发送失败自动尝试再发最多3次
							 Log.i("", "msg-send:msgid="+model.getMessageId()+",resendCount="+reSendCount+",请求异常,2s后重发");
								resendMedia(task);
							
						}else{
							Log.i("", "msg-send:msgid="+model.getMessageId()+",resendCount="+reSendCount);
							// Final network failure: the code becomes -1 and the row is marked
							// failed again with the processed path. Every other result also sets
							// getReplay before the callback.
							if(result.getResultCode()==-404 && result.getReSendCount()>=maxSendCount){  //网络连接失败
								 getReplay = true;
								result.setResultCode(-1);
								
								MessageModel model = (MessageModel)result.getResultData();
								model.setMsgStatus(-1);
								
								dbDao.updateMediaResourceByMessageId("", this.model.getCategory(), newpath, this.model.getTime(), "", -1,this.model.get_id()+"");
							}else{
								 getReplay = true;
							}
							//回调
							Log.i(null, "msg-send:msgid="+model.getMessageId()+",callback");
							callback.onResult(result);
						}
			
					}else{
						Log.i(null, "msg-send:msgid="+model.getMessageId()+",多媒体，已收到回应，不再回应");
					}
					
				}
			}
			
			/**
			 * 获取声音震动
			 * @param sessionId
			 * @return
			 */
	    	public HashMap getSoundAndVibrateStatus(String sessionId){
	    		// Both values are the stored ints, boxed, under the keys soundStatus and
	    		// vibrateStatus.
	    		HashMap booleanMap = new HashMap();
	    		int soundStatus = dbDao.getGroupSoundValue(sessionId);
	    		int vibrateStatus = dbDao.getGroupVibrateValue(sessionId);
	    		booleanMap.put("soundStatus", soundStatus);
	    		booleanMap.put("vibrateStatus", vibrateStatus);
	    		return booleanMap;
	    	}
	    	
	    	//设置消息免打扰或静音
	    	
	    	/**
	    	 * 设置声音或震动
	    	 * @param sessionId  要设的会话ID
	    	 * @param operateType  0=声音,1=震动
	    	 * @return
	    	 */
	    	public int setSoundOrVibrateStatus(String sessionId,int operateType){
	    		// Starts at 1, so switching a flag from 0 to 1 returns 1 with no further
	    		// assignment. A stored value of 1 is written as 0 and returns 0.
	    		int codeTemp = 1;
	    		/**
	    		 * 更新返回标识  0=无声音|震动，1=有声音|震动，-1，异常
	    		 */
	    		switch(operateType){
	    		case 0 :
	    			int soundStatus = dbDao.getGroupSoundValue(sessionId);  //获取声音状态
	    			switch (soundStatus) {
					case 0:
						dbDao.updateGroupSoundByGroupID(sessionId+"", 1);
						break;
					case 1:
						dbDao.updateGroupSoundByGroupID(sessionId+"", 0);
						codeTemp=0;
						break;
					default:
						codeTemp = -1;
						break;
					}
	    			Log.d("Halvard", "test sound : "+soundStatus+" : "+codeTemp);
	    			break;
	    		case 1 :
	    			int vibrateStatus = dbDao.getGroupVibrateValue(sessionId);   //获取震动状态
	    			switch (vibrateStatus) {
					case 0:
						dbDao.updateGroupVibrateByGroupID(sessionId+"", 1);
						break;
					case 1:
						dbDao.updateGroupVibrateByGroupID(sessionId+"", 0);
						codeTemp=0;
						break;
					default:
						codeTemp = -1;
						break;
					}
	    			Log.d("Halvard", "test sound : "+vibrateStatus+" : "+codeTemp);
	    			break;
	    			
	    		default:
	    			codeTemp = -1;
	    			break;
	    		}
	    		return codeTemp;
	    	}
	    	
	    	//发送消息接口
	    	boolean getReplay = false;  //是否已得到回应结果
			/**
			 * Saves the message first so it has a local _id, which the text parser needs before it
			 * updates the row. Group messages pass "我" as the third insert argument; single chats
			 * pass null.
			 */
			@SuppressLint("NewApi")
			public void sendMessage(MessageModel model,String sessionId,String chatId,String receiverNum
					,int sessionType,ChatCallback callback) {
				//保存数据库
				if(sessionType==0){
					String db_id = dbDao.insertMessageSingle(null, model, null,null);
					model.set_id(db_id);
					Log.e("新消息插入id = ", db_id+" "+model.getContent());
				}else{
					String db_id =  dbDao.insertMessageSingle(null, model, "我",null);
					model.set_id(db_id);
					Log.e("新消息插入id = ", db_id+" "+model.getContent());
				}
				
				if(NetworUtil_httpwmmp.isConnected(mContext)){
				
					// Category 0 is text; every other category takes the media upload path.
					if(model.getCategory()==0){
						this.sendHandler(RESEND_TEXT, new SendTextMessageTask(model,sessionId,chatId,sessionType,receiverNum,callback));
					}else{
						this.sendHandler(RESEND_MEDIA, new SendMediaMessageTask(model,sessionId,chatId,sessionType,receiverNum,callback));
					}	
					
				}else{
					// Offline: no task starts. Only the in-memory model is marked -1 and the
					// callback gets -1 at once, so the stored row and getReplay stay unchanged.
					model.setMsgStatus(-1);
					CallbackModel cmodel = new CallbackModel();
					cmodel.setResultCode(-1);
					cmodel.setDescription("失败");
					cmodel.setResultData(model);
					callback.onResult(cmodel);
				}
				
			}
			
			
			/**
			 * Posts through the handler, so building and running tasks happens on the handler's
			 * thread whichever thread calls this.
			 */
			final void sendHandler(int what,Object obj){
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		
			
			{
				// The no-argument Handler binds to the Looper of the constructing thread, so the
				// controller must be created on a thread that has a Looper.
				this.handler = new Handler(){
		        	@SuppressLint("NewApi") 
					public void handleMessage(Message msg) {
		        		switch (msg.what) {
		        		case RESEND_TEXT:
		        			SendTextMessageTask task_text =(SendTextMessageTask) msg.obj;
		        			// A new task is built from the posted one's fields because an
		        			// AsyncTask instance can run only once. The pool executor lets
		        			// attempts overlap instead of queueing on the serial default.
		        			task_text =  new SendTextMessageTask(task_text.model,task_text.sessionId,task_text.chatId,task_text.sessionType
									,task_text.receiverNum,task_text.callback);
		        			
		        			task_text.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		        			// Every text attempt, the first included, arms the 2000 ms resend
		        			// check.
		        			resendText(task_text);
		        			break;
		        		case RESEND_MEDIA:
		        			SendMediaMessageTask task_media =(SendMediaMessageTask) msg.obj;
		        			
	             			// Media attempts are rebuilt the same way but arm no timer; further
	             			// retries come from onPostExecute.
	             			new SendMediaMessageTask(task_media.model,task_media.sessionId,task_media.chatId,task_media.sessionType
									,task_media.receiverNum,task_media.callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		        			break;
		        		}
		        		
		        	};
		        };
			}
	 
}

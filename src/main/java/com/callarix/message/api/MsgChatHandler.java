/*
 * Runs session operations against the shared MsgDbDao singleton. Creating and deleting run
 * synchronously on the caller's thread and invoke the callback before returning. Listing is handed
 * to GetAllMsgChatsTask, which reads this handler's package-visible dbDao. Each result reaches a
 * ChatCallback as a CallbackModel.
 */
package com.callarix.message.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MsgChatHandler 
 * @Description: 会话操作处理类
 *
 */
public class MsgChatHandler {
	 MsgDbDao dbDao;
	 private Context mContext;
	 // 会话操作代码
	 public static final int CODE_CREATE_CHAT = 1;  //创建会话
	 public static final int CODE_DELETE_CHAT = 3;  //删除会话
	 public static final int CODE_GET_CHATS = 4;    //根据用户查询所有会话
	 public MsgChatHandler(Context context){
		 this.mContext = context;
		 dbDao = MsgDbDao.getInstance();
	 } 
	 
	 
	 /**
	  * @ClassName: 创建会话
	  * @param model   会话表的表结构体
	  * @param chatCallback 回调接口
	  * @return void
	  */
	 public void createChat(MessageSessionModel model, String firstmesage, ChatCallback chatCallback){
		
		    String resultSessionId = null;
		    //根据发送人和接收人查询一次会话编号，如果查询不到会话编号需生成一个新的
		    Log.d("Vinice","create class = " + model.getSessionClass());
		    // A class 0 session is looked up by the first contact's phone number; any other class
		    // is looked up by the model's session id.
		    if (model.getSessionClass() == 0) {
				//挑选通信的人员信息
				ArrayList mCList = model.getContact();
				ArrayList unitContacts = new ArrayList();
				// Elements are cast to ContactModel; an empty contact list throws
				// IndexOutOfBoundsException here.
				unitContacts.add(((ContactModel)mCList.get(0)).getPhoneNum());
				// 一对一聊天
				resultSessionId = dbDao.getSessionIdByContacts(unitContacts, "0", "0");
				
			}else {
				//通过线程编号，查询一次会话编号
				resultSessionId = dbDao.getChatIdBySessionId(model.getSessionId());
				Log.d("Vinice","create chatId= "+resultSessionId);
			}
			//如果query无结果，则插入一条数据
			if (resultSessionId == null) {
				// No existing session was found, so a new one is inserted with the first message,
				// and its id becomes the result.
				resultSessionId = dbDao.insertMessageFirst(model, firstmesage);
				Log.i("Vinice","create = "+resultSessionId);
			}
			CallbackModel cb = new CallbackModel();
			cb.setResultCode(0);
			cb.setResultData(resultSessionId);
			chatCallback.onResult(cb);
	 }
	 
	 /**
	  * 删除指定会话号的会话
	  * @param sessionId
	  * @param listener
	  */
	 public void deleteChat(String sessionId, ChatCallback listener){		
		 long result = dbDao.deleteMessageSessionBySessionId(sessionId);
			
			CallbackModel cb = new CallbackModel();
			cb.setResultCode(CODE_DELETE_CHAT);
			cb.setResultData(result);
			listener.onResult(cb);
		 
	 }
	 
	 //获取所有会话
	 @SuppressLint("NewApi")
	public void getAllChats(String smsPhone, ChatCallback chatCallback){
		 // THREAD_POOL_EXECUTOR lets this query run alongside other tasks instead of queuing
		 // behind them on the default serial executor.
		 new GetAllMsgChatsTask(this, smsPhone, chatCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	 }			 
}

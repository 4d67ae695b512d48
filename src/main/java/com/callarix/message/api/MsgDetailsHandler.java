/*
 * Starts background reads of a session's message history and media through the shared MsgDbDao
 * singleton. Each method creates a new task on the thread pool executor and returns at once. The
 * result arrives later on the main thread through the supplied callback.
 */
package com.callarix.message.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.callarix.message.dao.MsgDbDao;

/**
 * 
 * @ClassName: MsgDetailsHandler 
 * @Description: 聊天记录操作处理类
 *
 */
public class MsgDetailsHandler{
	 MsgDbDao dbDao;
	 private Context mContext;
	// 会话操作代码
	 public static final int CODE_GET_CHAT_MSG = 2;  //查询会话消息
	 public MsgDetailsHandler(Context context){
		 this.mContext = context;
		 dbDao = MsgDbDao.getInstance();
	 } 

	 
	  /**
	  * @ClassName: 根据会话查询消息记录
	  * @param groupId       会话编号
	  * @param firstResult   分页查询第一条记录的位置
	  * @param maxResult     分页查询，加载信息的条数
	  * @param chatCallback  回调方法
	  * @return void
	  */
	 @SuppressLint("NewApi")
	public void getChatMsgByGroupId(String groupId,int firstResult,int maxResult,ChatCallback chatCallback){
		     new GetMessageDetailsTask(this, groupId, firstResult, maxResult,chatCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			     
	 }
	 
	 
	 @SuppressLint("NewApi")
	public void getChatMediaByGroupId(String group_id,String orderBy, ChatCallback chatCallback) {
		 // The orderBy argument is passed to the task as its media type filter.
		 new GetMessageMediasTask(this,group_id, orderBy ,chatCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	 
	 @SuppressLint("NewApi")
	public void getBooleanChatMediaByGroupId(String group_id,String orderBy, final TaskCallback callback) {
		 // Delivers a plain boolean through TaskCallback rather than a CallbackModel.
		 new GetBooleanMessageMediasTask(this,group_id, orderBy, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}

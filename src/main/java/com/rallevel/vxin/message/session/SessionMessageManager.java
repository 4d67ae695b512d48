/*
 * Finds or creates the conversation session for an incoming message and returns its chat id. A
 * shared, lazily created instance serializes calls, so each lookup-then-insert finishes before
 * another begins. A session is inserted only under the conditions checked below; otherwise a chat
 * id may be recovered from stored message details.
 */
package com.rallevel.vxin.message.session;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;

import java.util.ArrayList;

/**
 * 该类用于维护消息最近联系人数据
 *
 */
public class SessionMessageManager {
	
	public static SessionMessageManager instance = null;
	
	private SessionMessageManager(){
		
	}
	
	public synchronized static SessionMessageManager getInstance(){
		if(instance == null){
			instance = new SessionMessageManager();
		}
		return instance;
	}
	
	/**
	 * 保存接收到的消息
	 * @param c 上下文
	 * @param peer 联系人号码
	 * @param name 联系人名称
	 * @param senderName 发送者名称，非空时作为最新内容的前缀
	 * @param content 消息内容
	 * @param fragmentList 分块传输的消息集合
	 * @param isFromSip 是否接收到的是SIP消息
	 * @param messageId 分块消息的唯一标识id
	 * @param sessionClass 消息分类（普通、系统、广告）
	 * @param isNoRead是否未读
	 * @param messageType 消息类别（文本、图片、语音、视频、地图、文件）
	 * @param receiverTime 消息的收信时间
	 * @return 会话的chatId
	 */
	public synchronized String saveIncomingMessage(Context c, String peer, String name, String senderName, String content, String[] fragmentList, int isFromSip, int messageId,
			int sessionClass, int isNoRead, int messageType,long receiverTime,MessageModel msg,ArrayList memberList, String fragmentId, ContactNameResolver contactNameResolver,String sipCacheId){
		
	    // The session key comes from the message's who field, not from peer; both go to getChatId.
	    String sessionId = msg.getWho();
	    String chatId = null;
	    
	    MsgDbDao dao = MsgDbDao.getInstance();
	    chatId = dao.getChatId(sessionId,peer, sessionClass, isNoRead);
		// A new session is made only when none exists, the message came over SIP, messageId is 0
		// and receiverTime is neither 0 nor 1; GroupChangeTask passes 1, 0 and a real timestamp,
		// so its tips qualify.
		if (chatId == null && isFromSip == 1 && messageId == 0 &&receiverTime !=0&& receiverTime !=1) {
						
			ArrayList<ContactModel> group = new ArrayList<ContactModel>();
			
			// Each member entry must be a String number; a resolved contact name replaces it,
			// while a number with no matching contact keeps the number as its name.
			for (Object o : memberList) {
				ContactModel m = new ContactModel();
				String peerD = (String)o;
				m.setPhoneNum(peerD);
			    String contactName = contactNameResolver.getContactNameFallback(peerD);
			      if (contactName != null) {
			    	  peerD = contactName;
			      }
				
				m.setName(peerD);
				group.add(m);
			}
			MessageSessionModel sm = new MessageSessionModel();
			sm.setChannel(0);
			sm.setNewTime(msg.getTime());
			sm.setSessionClass(sessionClass);
			sm.setContact(group);
			sm.setName(name);
			
			// Non-text types show a bracketed placeholder, type 0 takes the message body, and any
			// other type keeps the content argument.
			switch(messageType){
			case 1:
				content = "[图片]";
				break;
			case 4:
				content = "[视频]";
				break;
			case 3:
				content = "[语音]";
				break;
			case 5:
				content = "[文件]";
				break;
			case 6:
				content = "[地图]";
				break;
			case 0:
				content = msg.getContent();
				break;
			}
			// For a sessionClass other than 0, a sender name is prefixed: "Bob" with a picture
			// gives "Bob:[图片]".
			if(sessionClass==0){
				 sm.setNewContent(content);
			}else{
			  if(senderName==null){
				  sm.setNewContent(content);
			  }else {
				  content=senderName+":"+content;
				  sm.setNewContent(content);
			  }
			}
			sm.setSessionId(peer);
			
			chatId = dao.insertMessageFirst(sm, AppConfig.getMobile(c));
			
			
			if(chatId == null){
				Log.i("MsgLog","chatId==null 插入出错");
			}
			
			
		}else if(chatId == null && messageId != 0){//判断群组消息是否存在
			chatId = dao.getChatIdFromDetail(fragmentId);
			if(chatId == null ){
				Log.i(null,"sipmsgcache sipMsgCacheId="+sipCacheId+",记录为消息状态,对应消息已不存在,删除");
				 SipMsgCacheDao.getInstance(GlobalContext.getContext()).delete(sipCacheId);
			}
		}
		
		return chatId;
	}
	

}

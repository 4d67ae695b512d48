/*
 * Mirrors one row of the message session table, plus an in-memory contact list, as a serializable
 * bean. The handlers read it to choose how to find or create a session, and to order session lists
 * by newest message time.
 */
package com.callarix.message.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @Descript  会话表
 *
 */
public class MessageSessionModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
    /** 编号**/
    private String id;
    /** 会话编号**/
	private String sessionId;     
    /** 封装和存储联系人,但在数据库中不存在 **/
	private ArrayList contact;
	/** 会话名称**/
    private String name;
    /** 会话所属的线程id**/
    private int threadId = -1;
    /** 接收人编号**/
    private String recipientIds;
    /** 消息条数**/
    private int messageCount;
    /** 收发状态 **/
    private int channel = 0;
    /** 读取标签 **/
    private int read;
    /** 未读数**/
    private int unreadCount = 0;
    /** 新消息时间**/
    private long newTime = 0;
    /** 新消息内容**/
    private String newContent = "";
    /** 会话类别**/
    private int sessionClass = -1;
    /** 会话用户手机号 **/
    private String chatusermobile;
    
    private ArrayList allContactPhone ;
    public ArrayList getAllContactPhone() {
		return allContactPhone;
	}
    public void setAllContactPhone(ArrayList allContactPhone) {
		this.allContactPhone = allContactPhone;
	}
	
	/**
	 * Holds ContactModel elements in a raw list; createChat casts the first element. Serializing
	 * this model needs every element to be serializable too.
	 */
	public ArrayList getContact() {
		return contact;
	}
	public void setContact(ArrayList contact) {
		this.contact = contact;
	}
	public String getRecipientIds() {
		return recipientIds;
	}
	public void setRecipientIds(String recipientIds) {
		this.recipientIds = recipientIds;
	}
	
	/**
	 * 会话的类别，0 为一对一会话
	 * @return
	 */
	public int getSessionClass() {
		// Defaults to -1 until set, so an unset model never takes the one-to-one path in
		// createChat.
		return sessionClass;
	}
	public void setSessionClass(int sessionClass) {
		this.sessionClass = sessionClass;
	}

	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getId() {
		// id and sessionId are separate fields; createChat looks a session up by sessionId, not
		// id.
		return id;
	}
	
	/**
	  * @Description          获取会话表最新时间
	  * @return Long          最新时间(毫秒) 
	 **/
	public Long getNewTime() {
		// Boxes the primitive newTime into a Long so callers can use compareTo, as the
		// newest-first sort does; an unset model returns 0.
		return newTime;
	}
	/**
	  * @Description          获取最新内容
	  * @return String        最新内容
	 **/
	public String getNewContent() {
		// Returns an empty string, not null, until set.
		return newContent;
	}
	/**
	  * @Description          获取未读数
	  * @return int           未读数
	 **/
	public int getUnreadCount() {
		return unreadCount;
	}
	public String getSessionId() {
		return sessionId;
	}
	public int getThreadId() {
		// Returns -1 until a thread id is set.
		return threadId;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public int getRead() {
		return read;
	}
	
	public String getName() {
		return name;
	}
	public String getChatusermobile() {
		return chatusermobile;
	}
	
	public void setChatusermobile(String chatusermobile) {
		this.chatusermobile = chatusermobile;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	/**
	  * @Description         设置最新时间
	  * @param newTime       最新时间（毫秒）
	 **/
	public void setNewTime(Long newTime) {
		// Unboxes the argument into the primitive field, so passing null throws
		// NullPointerException.
		this.newTime = newTime;
	}
    /**
	  * @Description         设置最新内容
	  * @param newContent    最新内容
	  **/
	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}
	 /**
	  * @Description          设置未读数
	  * @param unreadCount    未读数
	 **/
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public void setRead(int read) {
		this.read = read;
	}
	public void setName(String name) {
		this.name = name;
	}	
}

package com.callarix.message.bean;

import java.io.Serializable;

/**
 * @ClassName: MessageModel
 * @Description: 消息详情表
 *
 */
public class MessageModel implements Serializable {

	/**
	 * Serializable record of one message. The fixed serialVersionUID keeps stored data readable
	 * while fields stay compatible; raise it for incompatible changes. Unset fields keep sentinel
	 * defaults: threadId, msgType, msgStatus and receipt start at -1, while time, category,
	 * readType and voiceReadType start at 0. Strings start empty, except _id, sessionId and day,
	 * which start null.
	 */
	private static final long serialVersionUID = 1L;
	/** 消息编号 **/
	private String _id;

	/** 会话标识 **/
	private String sessionId;
	
	/** 进度            收件时为附件下载进度
	 * 	                发件时为上传进度    **/
	private int Progress = 0;
	
	/** 消息id */
	private String messageId = "";

	/** 线程编号 **/
	private int threadId = -1;

	/** 内容 **/
	private String content = "";

	/**发件时为附件本地文件路径
	 * 收件时为附件下载uri**/
	private String mediaContent = "";

	/** 发件时为附件上传服务器uri
	 *  收件时为附件本地文件路径**/
	private String mediaResource = "";

	/** 时间 **/
	private long time = 0;

	/** 短信类型,彩信类型 **/
	private int msgType = -1;
	
	/** 短信彩信收件发件状态Status **/
	private int msgStatus = -1;

	/** 阅读状态 **/
	private int readType = 0;
	
	/** 语音阅读状态 **/
	private int voiceReadType = 0;
	
	/** 回执状态 **/
	private int receipt = -1;

	/** 发这条信息的人或单位名称 **/
	private String who = "";
	/** 发这条信息的人或单位号码 **/
	private String phoneNumber = "";

	/** 类别 **/
	private int category = 0;
	
	/** 短信彩信的天时间 **/
	private String day;

	public int getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	/**
	 * day is stored independently of time; setting one never updates the other.
	 */
	public String getDay() {
		return day;
	}

	/**
	  * @description 发件时为附件本地路径
	  *              收件时为附件下载uri
	  * @return 发件时为附件本地路径
	  *         收件时为附件下载uri
	**/
	public String getMediaContent() {
		return mediaContent;
	}
	
	/**
	 * @description 发件时为附件上传uri
	 *              收件时为附件本地路径
	 * @return 发件时为附件上传uri
	 *         收件时为附件本地路径
	**/
	public String getMediaResource() {
		return mediaResource;
	}


	  /**
	  * @Description    获取消息Id
	  * @return String      消息Id
	 **/
	public String getMessageId() {
		return messageId;
	}
	
	  /**
	  * @Description    获取消息状态
	  * @return int 消息状态
	 **/
	public int getMsgStatus() {
		return msgStatus;
	}

	/**
	 * @Description 获取消息类型
	 * @return int 消息类型
	 **/
	public int getMsgType() {
		return msgType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/** 
	  * @description     收件时为附件下载进度
	  *                  发件时为上传进度
	  * @return 收件时为附件下载进度
	  *         发件时为上传进度
	**/
	public int getProgress() {
		return Progress;
	}

	public int getReadType() {
		return readType;
	}

	  /**
	  * @Description   获取回执状态
	  * @return int    回执状态
	 **/
	public int getReceipt() {
		return receipt;
	}
	
	public String getSessionId() {
		return sessionId;
	}

	 /**
	  * @Description   获取线程编号Id
	  * @return int    线程编号Id
	 **/
	public int getThreadId() {
		return threadId;
	}
     
	  /**
	  * @Description     获取消息发送时间
	  * @return Long     获取消息发送时间(毫秒)
	 **/
	public Long getTime() {
		// Boxes the primitive field, so the result is never null, and it is 0 until setTime runs.
		return time;
	}

	public int getVoiceReadType() {
		return voiceReadType;
	}

	public String getWho() {
		return who;
	}

	public String get_id() {
		return _id;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDay(String day) {
		this.day = day;
	}

	/**
	  * @description 发件时为附件本地路径
	  *              收件时为附件下载uri
	  * @param mediaContent 发件时为附件本地路径
	  *             收件时为附件下载uri
	**/
	public void setMediaContent(String mediaContent) {
		this.mediaContent = mediaContent;
	}
	
	/**
	 * @description 发件时为附件上传uri
	 *              收件时为附件本地路径
	 * @param mediaResource 发件时为附件上传uri
	 *         收件时为附件本地路径
	**/
	public void setMediaResource(String mediaResource) {
		this.mediaResource = mediaResource;
	}
	  /**
	  * @Description         设置消息id
	  * @param messageId     消息id
	 **/
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	 /**
	  * @Description    设置消息状态
	  * @param msgStatus     消息状态
	 **/
	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}
	     /**
	   * @Description  设置消息类型
	   * @param msgType  消息类型
	  **/
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	/**
	  * @description     收件时为附件下载进度
	  *                  发件时为上传进度
	  * @param progress 收件时为附件下载进度
	  *        发件时为上传进度
	**/
	public void setProgress(int progress) {
		Progress = progress;
	}

	public void setReadType(int readType) {
		this.readType = readType;
	}
	/**
	 * @description 设置回执状态
	 * @param receipt 回执状态
	**/
	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	     /**
	  * @Description        设置线程Id
	  * @param threadId     线程Id
	 **/
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	   /**
	 * @Description   设置发送时间
	 * @param time    发送时间(毫秒)
	**/
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setVoiceReadType(int voiceReadType) {
		this.voiceReadType = voiceReadType;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}

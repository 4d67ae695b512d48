/*
 * Holds a cached message: its id, its text, a creation time kept as a preformatted string and a
 * modification time in epoch milliseconds, which toString formats.
 */
package com.callarix.message.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SipMsgCache {
	private String id;
	private String msg;
	private String createTime;
	private long modifyTimeStamp;
	public String getCreateTime() {
		return createTime;
	}
	public String getId() {
		return id;
	}
	public long getModifyTimeStamp() {
		return modifyTimeStamp;
	}
	public String getMsg() {
		return msg;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setModifyTimeStamp(long modifyTimeStamp) {
		this.modifyTimeStamp = modifyTimeStamp;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		// Each call builds its own formatter, so no SimpleDateFormat is shared across threads. The
		// pattern ends in milliseconds and uses the default time zone, so timestamp 0 prints as
		// the epoch in local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String modifyTime = sdf.format(new Date(modifyTimeStamp));
		String desc = "SipMsgCache:[id="+id+",msg="+msg
				+",createTime="+createTime
				+",mofityTime="+modifyTime+"]";
		return "" + desc;
	}
}

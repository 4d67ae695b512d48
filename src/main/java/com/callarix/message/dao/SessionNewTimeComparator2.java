/*
 * Orders message sessions latest first: compare negates getNewTime().compareTo, so a session with
 * a later new time sorts ahead of an earlier one.
 */
package com.callarix.message.dao;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

class SessionNewTimeComparator2 implements Comparator<MessageSessionModel> {
	SessionNewTimeComparator2(MsgDbDao dao){
		
	}
	@Override
	public int compare(MessageSessionModel object1, MessageSessionModel object2) {
		// 按时间倒序排列
		return -object1.getNewTime().compareTo(object2.getNewTime());
	}

}

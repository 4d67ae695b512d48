package com.rallevel.vxin.message.adapter;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

/**
 * Sessions newest first, by the time of their last message.
 */
class SessionComparator implements Comparator<MessageSessionModel> {
	final SessionListAdapter adapter;

	SessionComparator(SessionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(MessageSessionModel a, MessageSessionModel b) {
		return -a.getNewTime().compareTo(b.getNewTime());
	}
}

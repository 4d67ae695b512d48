package com.rallevel.vxin.adapter;

import com.callarix.message.bean.MessageSessionModel;

import java.util.Comparator;

/**
 * Sessions newest first, by the time of their last message (no time counts as oldest).
 */
class SessionComparator implements Comparator<MessageSessionModel> {

	final MessageSessionAdapter adapter;

	SessionComparator(MessageSessionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(MessageSessionModel a, MessageSessionModel b) {
		long ta = a.getNewTime() == null ? 0 : a.getNewTime().longValue();
		long tb = b.getNewTime() == null ? 0 : b.getNewTime().longValue();
		return Long.compare(tb, ta);
	}
}

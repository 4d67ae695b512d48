/*
 * Orders messages by ascending natural order of their time values, as a raw Comparator. Any
 * argument that is not a MessageModel fails the cast with ClassCastException.
 */
package com.rallevel.vxin.message.adapter;

import com.callarix.message.bean.MessageModel;

import java.util.Comparator;

class TimeComparator implements Comparator {
	final ConversationAdapter adapter;

	TimeComparator(final ConversationAdapter adapter) {
		this.adapter = adapter;
	}

	public int compareTime(MessageModel obj1, MessageModel obj2) {
		return obj1.getTime().compareTo(obj2.getTime());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareTime((MessageModel) lhs, (MessageModel) rhs);
	}

}

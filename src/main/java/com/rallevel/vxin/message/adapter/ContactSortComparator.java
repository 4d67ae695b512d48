/*
 * Orders Record objects by their time value, smallest first, through a raw Comparator that casts
 * both arguments to Record.
 */
package com.rallevel.vxin.message.adapter;

import com.b.a.a.cache.Record;

import java.util.Comparator;

class ContactSortComparator implements Comparator {
	public int compareTime(Record object1, Record object2) {
		return Long.valueOf(object1.getTime())
				.compareTo(Long.valueOf(object2.getTime()));
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareTime((Record) object1, (Record) object2);
	}
}

/*
 * Sorts Record objects in ascending order of getTime(). ShareMsgHandler uses it after storing each
 * contact's pinyin sort key as that contact's time.
 */
package com.rallevel.vxin.thrid;

import java.util.Comparator;

import com.b.a.a.cache.Record;

class ContactSortComparator implements Comparator {

	final ShareMsgHandler owner;
	
	ContactSortComparator(ShareMsgHandler owner) {
		this.owner = owner;
	}
	
	public int compareBySort(final Record a, final Record b) {
		// Comparing boxed longs avoids the int overflow that subtracting two large times would
		// cause.
		return Long.valueOf(a.getTime()).compareTo(Long.valueOf(b.getTime()));
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareBySort((Record) lhs, (Record) rhs);
	}

	
}

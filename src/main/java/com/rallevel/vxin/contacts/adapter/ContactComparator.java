/*
 * Orders contact Records by delegating to Record.compareWith. ContactListAdapter sorts with it
 * before building its letter index.
 */
package com.rallevel.vxin.contacts.adapter;

import com.b.a.a.cache.Record;

import java.util.Comparator;

class ContactComparator implements Comparator<Record>{

	@Override
	public int compare(Record lhs, Record rhs) {
		return compareContacts(lhs, rhs);
	}
	
	public int compareContacts(Record c1, Record c2){
		return c1.compareWith(c2);
	}
	
}

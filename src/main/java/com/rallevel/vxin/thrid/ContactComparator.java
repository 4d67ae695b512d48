/*
 * Orders contact records by handing each pair to Record.compareWith, so that method alone defines
 * the sort order ContactListAdapter uses.
 */
package com.rallevel.vxin.thrid;

import com.b.a.a.cache.Record;

import java.util.Comparator;

class ContactComparator implements Comparator {

    final ContactListAdapter owner;


    ContactComparator(ContactListAdapter contactListAdapter) {
        owner = contactListAdapter;
    }


    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so any element that is not a Record fails the cast.
        return compareContacts((Record) o1, (Record) o2);
    }


    public int compareContacts(Record contact1, Record contact2) {
        return contact1.compareWith(contact2);
    }
}

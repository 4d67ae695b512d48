package com.base.app.data.cache;

import android.content.Context;

import com.rallevel.vxin.contacts.store.ContactInserter;

/**
 * Adds a contact to the phone's address book; the work is ContactInserter.insertContact.
 */
public class ContactWriter {

	public static boolean add(Context context, String name, String number) {
		return ContactInserter.insertContact(context, name, number);
	}
}

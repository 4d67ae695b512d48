/*
 * On each change notification, reloads every phone contact through ContactsQuery.loadAllContacts.
 * It posts the resulting list to the same handler as a message with the constructor's what code.
 * Because that handler also delivers onChange, loading runs on the handler's thread.
 */
package com.rallevel.vxin.contacts.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.rallevel.vxin.contacts.calllog.ContactsQuery;

import java.util.ArrayList;

public class ContactsLoadObserver extends ContentObserver{
	private Handler handler = null;
	private int what;
	private Context context;
	public ContactsLoadObserver(Handler handler,Context context,int what) {
		super(handler);
		this.handler = handler;
		this.context=context;
		this.what=what;
	}
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ContactsQuery contactsHelper = new ContactsQuery();
		ArrayList list=contactsHelper.loadAllContacts(context);
		handler.obtainMessage(what, list).sendToTarget();
	}
}

/*
 * Starts a new ContactsSyncTask, with a null second argument, each time the observed content
 * reports a change. The handler only chooses the thread that receives onChange.
 */
package com.rallevel.vxin.contacts.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.rallevel.vxin.app.sync.ContactsSyncTask;

public class ContactsChangeObserver extends ContentObserver{
	private Context context;
	public ContactsChangeObserver(Handler handler,Context context) {
		super(handler);
		this.context = context;
	}
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		new ContactsSyncTask(context,null).execute();
	}
}

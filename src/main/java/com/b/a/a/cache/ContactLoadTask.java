package com.b.a.a.cache;

import android.content.Context;
import android.os.Handler;

import com.rallevel.vxin.contacts.calllog.ContactsQuery;

import java.util.ArrayList;

/**
 * The phone's contacts (Record rows, install 1 for users of the app), all or only the users, sent
 * to the handler as msg.obj under what.
 */
public class ContactLoadTask implements Runnable {

	private final Handler handler;

	private final Context context;

	private final int what;

	private final boolean onlyInstalled;

	public ContactLoadTask(Handler handler, Context context, int what, boolean onlyInstalled) {
		this.handler = handler;
		this.context = context;
		this.what = what;
		this.onlyInstalled = onlyInstalled;
	}

	@Override
	public void run() {
		ArrayList contacts = ContactsQuery.loadAllContacts(context);
		if (onlyInstalled) {
			ArrayList installed = new ArrayList();
			for (Object o : contacts) {
				if (((Record) o).getInstall() == 1) {
					installed.add(o);
				}
			}
			contacts = installed;
		}
		handler.obtainMessage(what, contacts).sendToTarget();
	}
}

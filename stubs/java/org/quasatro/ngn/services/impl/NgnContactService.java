// Stand-in for the native SIP/media stack (NGN): the contact service; it looks the caller's number up in the device's contacts.
package org.quasatro.ngn.services.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.model.NgnContact;
import org.quasatro.ngn.services.INgnContactService;
import org.quasatro.ngn.utils.NgnStringUtils;
import org.quasatro.ngn.utils.NgnUriUtils;

public class NgnContactService extends NgnBaseService implements INgnContactService {
	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		return true;
	}

	/** The contact whose phone number is the URI's user part, or null. */
	@Override
	public NgnContact getContactByUri(String uri) {
		String number = NgnUriUtils.getUserName(uri);
		Context context = NgnApplication.getContext();
		if (NgnStringUtils.isNullOrEmpty(number) || context == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(lookup,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return new NgnContact(cursor.getString(0));
			}
		} catch (RuntimeException e) {
			// no contacts provider or no permission: unknown caller
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

/*
 * Adds a device contact that holds one name and one mobile number by applying a single batch of
 * three inserts to the contacts provider. It returns whether the batch call completed without a
 * checked exception.
 */
package com.rallevel.vxin.contacts.store;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * 添加联系人
 */
public class ContactInserter {

	/**
	 * 添加联系人
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            联系人姓名
	 * @param phone
	 *            联系人手机号
	 * @return 添加结果
	 */
	public static boolean insertContact(Context context, String name, String phone) {

		boolean ret = false;

		Uri contactUri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// The raw contact must be operation 0, because both data inserts below take their
		// raw_contact_id from result 0 by back-reference. A null account_name creates the contact
		// without an account.
		ContentProviderOperation op1 = ContentProviderOperation.newInsert(contactUri)
				.withValue("account_name", null).build();
		operations.add(op1);

		Uri dataUri = Uri.parse("content://com.android.contacts/data");

		// For the name mimetype, data2 is the given-name column, so the whole name is stored as a
		// given name.
		ContentProviderOperation op2 = ContentProviderOperation.newInsert(dataUri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/name").withValue("data2", name)
				.build();
		operations.add(op2);
		// For phone_v2 rows, data1 holds the number and type "2" marks it as mobile.
		ContentProviderOperation op3 = ContentProviderOperation.newInsert(dataUri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", phone)
				.withValue("data2", "2").build();
		operations.add(op3);
		// Either caught exception returns false; any other exception propagates. Success returns
		// true without inspecting the returned results.
		try {
			resolver.applyBatch("com.android.contacts", operations);
		} catch (RemoteException e) {
			Log.i("tag", "到这里RemoteException");
			e.printStackTrace();
			return ret;
		} catch (OperationApplicationException e) {
			Log.i("tag", "到这里OperationApplicationException");
			e.printStackTrace();
			return ret;
		}
		System.out.println("保存完毕");
		return true;
	}
}

/*
 * Background task that makes sure the app's directory exists. If both read and write contacts
 * permissions are held, it then adds the service hotline to the device contacts unless a matching
 * entry is already there.
 */
package com.rallevel.vxin.app.sync;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;

import com.base.app.data.cache.ContactWriter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.CheckPermission;

import java.io.File;

public class ContactsSyncTask extends AsyncTask<Object, Integer, Void> {

    private Context context;
    private Handler handler;


    public ContactsSyncTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    // Adds the service line to the phone contacts when it is not there yet
    private void addServiceContact(Context context) {
        String[] serviceContact = lookupContact(context, "02055501234");
        // With no matching row both fields are empty, so the contact is added; a row carrying the
        // same number skips the add.
        if (!serviceContact[0].equals("02055501234") && !serviceContact[1].equals("示例热线")) {
            ContactWriter.add(context, "示例热线", "02055501234");
        }
    }

    /**
     * Returns {number, name} from the first phone row whose number text equals the argument
     * exactly, or two empty strings when no row matches.
     */
    private String[] lookupContact(Context context, String anotherId) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{anotherId}, null);
        String id = "";
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        cursor.close();
        return new String[]{id, name};
    }


    @Override
    protected Void doInBackground(Object... params) {
        File file = new File(AppConfig.DIRECTORY);
        // Runs before the permission check, so the directory is created even without contacts
        // access; mkdirs also creates any missing parents.
        if (!file.exists()) {
            file.mkdirs();
        }

        if (CheckPermission.hasReadContactsPerm(context) && CheckPermission.hasWriteContactsPerm(context)) {
            addServiceContact(context);
        }
        return null;
    }


}

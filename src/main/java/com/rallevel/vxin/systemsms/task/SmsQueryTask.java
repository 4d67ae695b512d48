/*
 * Runs one SmsManager call on a background thread and hands its result to an SmsCallback on the
 * main thread. The first execute argument is a string key that names the call, and the second is
 * that call's argument. runTask switches on the key and stores the key and the result in a
 * two-slot array. dispatchResult switches on that same key to pick the callback method, so the key
 * strings in both switches must match.
 */
package com.rallevel.vxin.systemsms.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.rallevel.vxin.systemsms.bean.ContactInfo;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.bean.SysMmsSmsThreadBean;
import com.rallevel.vxin.systemsms.callback.SmsCallback;
import com.rallevel.vxin.systemsms.manager.SmsManager;

import java.util.ArrayList;
import java.util.List;

public class SmsQueryTask extends AsyncTask<Object, Object, Object> {

    private SmsCallback callback;

    public SmsQueryTask(SmsCallback callback) {
        this.callback = callback;
    }
    /**
     * If the first slot is null, String.valueOf gives "null", which matches no case, so no
     * callback runs.
     */
    protected void dispatchResult(Object[] data) {
        super.onPostExecute(data);
        String key = String.valueOf(data[0]);
        switch (key) {
            case "getSmsInfo":
                List<SmsInfoParcelable> smsInfoParcelables = (List<SmsInfoParcelable>) data[1];
                callback.onSmsLoaded(smsInfoParcelables);
                break;
            // Both thread keys end in onThreadIdsLoaded; the rows themselves are also sent to the
            // handler while the query runs.
            case "refreshSysSmsThreadId":
                List<SysMmsSmsThreadBean> sysMmsSmsThreadBeans = (List<SysMmsSmsThreadBean>) data[1];
                callback.onThreadIdsLoaded(sysMmsSmsThreadBeans);
                break;
            case "getSysSmsThreadId":
                sysMmsSmsThreadBeans = (List<SysMmsSmsThreadBean>) data[1];
                callback.onThreadIdsLoaded(sysMmsSmsThreadBeans);
                break;
            // data[1] stays null for this key, and the callback takes no argument.
            case "deleteThreadID":
                callback.onThreadDeleted();
                break;
            case "getSysPhoneInfo":
                ArrayList<ContactInfo> contactList = (ArrayList<ContactInfo>) data[1];
                callback.onContactsLoaded(contactList);
                break;
            case "getLastSms":
                smsInfoParcelables = (List<SmsInfoParcelable>) data[1];
                callback.onSmsLoaded(smsInfoParcelables);
                break;
        }
    }

    /**
     * params[0] must be a non-null String, because switching on a null String throws
     * NullPointerException.
     */
    protected Object[] runTask(Object[] params) {
        Object data[] = new Object[2];
        String key = (String) params[0];
        switch (key) {
            case "getSmsInfo":
                // The argument must be a Long; unboxing another type, such as an Integer, through
                // this cast throws ClassCastException.
                long sysThreadId = (long) params[1];
                List<SmsInfoParcelable> smsInfoParcelables = SmsManager.getInstance().getSmsByThreadId(sysThreadId);
                data[0] = "getSmsInfo";
                data[1] = smsInfoParcelables;
                break;
            case "refreshSysSmsThreadId":
                // Thread queries need a Handler here, and SmsManager posts batches of rows to it.
                Handler handler = (Handler) params[1];
                List<SysMmsSmsThreadBean> sysMmsSmsThreadBeans = SmsManager.getInstance().getLatestThread(handler);
                data[0] = "refreshSysSmsThreadId";
                data[1] = sysMmsSmsThreadBeans;
                break;
            case "getSysSmsThreadId":
                handler = (Handler) params[1];
                sysMmsSmsThreadBeans = SmsManager.getInstance().getThreads(handler);
                data[0] = "getSysSmsThreadId";
                data[1] = sysMmsSmsThreadBeans;
                break;
            case "deleteThreadID":
                sysThreadId = (long) params[1];
                SmsManager.getInstance().deleteSmsByThreadId(sysThreadId);
                data[0] = "deleteThreadID";
                break;
            // This key needs no second argument.
            case "getSysPhoneInfo":
                ArrayList<ContactInfo> contactList = SmsManager.getInstance().getContacts();
                data[0] = "getSysPhoneInfo";
                data[1] = contactList;
                break;
            case "getLastSms":
                smsInfoParcelables = SmsManager.getInstance().getLastSmsInThread((Long) params[1]);
                data[0] = "getLastSms";
                data[1] = smsInfoParcelables;
                break;
        }
        // For an unmatched key, both slots stay null.
        return data;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        dispatchResult((Object[]) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }
}

/*
 * Bound service that loads SMS data and passes the results on. Each bind initialises SmsManager
 * with the application context, creates an SmsQueryTask if none exists yet, and returns a new
 * LocalBinder wrapping this service. As an SmsCallback, it forwards loaded contacts to callback
 * and loaded messages to smsSync. Before messages go to smsSync, they are turned into chat row
 * maps and sent with the code 301. Unbinding and destruction both set the SmsManager cancel flag
 * and cancel the query task.
 */
package com.rallevel.vxin.systemsms.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.systemsms.bean.SmsInfoParcelable;
import com.rallevel.vxin.systemsms.callback.SmsCallback;
import com.rallevel.vxin.systemsms.manager.SmsManager;
import com.rallevel.vxin.systemsms.task.SmsQueryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsChatBinderService extends Service implements SmsCallback {

    private SmsChatListener smsSync;

    /**
     * Created on the first bind and reused by later binds; cancelSync cancels it.
     */
    private SmsQueryTask loadTask;

    private SmsChatCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        cancelSync();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        cancelSync();
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(null, "SmsChatBinderService start");
        // Runs on every bind, so SmsManager is initialised before cancelSync calls getInstance on
        // it.
        SmsManager.init(getApplicationContext());
        if (loadTask == null) {
            loadTask = new SmsQueryTask(this);
        }
        return new LocalBinder(this);
    }

    private void cancelSync() {
        // The shared cancel flag on SmsManager is set first, then the task is cancelled with true
        // passed to cancel.
        SmsManager.getInstance().setCancelled(true);
        loadTask.cancel(true);
    }

    // Converts the loaded messages into the row maps shown by the chat list
    private List toChatMaps(List list) {
        List result = new ArrayList();
        // Status mapping: 0 is complete, 32 is pending, 64 is failed, and any other value is also
        // shown as complete. "head" is always an empty string.
        for (SmsInfoParcelable parcelable : (List<SmsInfoParcelable>) list) {
            Map map = new HashMap();
            map.put("type", parcelable.getType());
            map.put("body", parcelable.getBody());
            map.put("address", parcelable.getAddress());
            map.put("time", parcelable.getTime());
            map.put("date", parcelable.getDate());
            map.put("head", "");
            switch (parcelable.getStatus()) {
                case 0:
                    map.put("state", getResources().getString(R.string.sms_chat_complete));
                    break;
                case 32:
                    map.put("state", getResources().getString(R.string.sms_chat_pending));
                    break;
                case 64:
                    map.put("state", getResources().getString(R.string.sms_chat_failed));
                    break;
                default:
                    map.put("state", getResources().getString(R.string.sms_chat_complete));
                    break;
            }
            result.add(map);
        }
        return result;
    }

    @Override
    public void onThreadDeleted() {
    }

    @Override
    public void onContactsLoaded(ArrayList contactHashMaps) {
        // A null contact list is dropped, and callback is not called.
        if (contactHashMaps != null) {
            this.callback.onContactsReady(contactHashMaps);
        }
    }

    @Override
    public void onThreadIdsLoaded(List list) {
    }

    @Override
    public void onSmsLoaded(List list) {
        // A null message list is dropped. Otherwise each message becomes one row map, so three
        // loaded messages give three rows, which are passed with the fixed code 301.
        if (list != null) {
            this.smsSync.onChatLoaded(toChatMaps(list), 301);
        }
    }
}

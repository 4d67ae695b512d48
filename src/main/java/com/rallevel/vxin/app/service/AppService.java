/*
 * Background service that, on creation, observes the call log and listens for phone-state and
 * outgoing-call broadcasts, asks the group contact manager for groups, starts a background contact
 * login once a non-default enterprise id is stored, refreshes installed data and fetches the
 * circle asset id on a separate thread. onDestroy undoes the observer and receiver registrations
 * made in onCreate.
 */
package com.rallevel.vxin.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.app.broadcast.PhoneStateReceiver;
import com.rallevel.vxin.contacts.observer.ContactsChangeObserver;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.utils.AppConfig;

public class AppService extends Service {

    private Handler handler;
    private String tag;
    private ContactsChangeObserver contactsObserver;
    private PhoneStateReceiver callStateReceiver;

    public AppService() {
        // The handler is built in the constructor, so it already exists when onCreate hands it to
        // the observer.
        handler = new Handler(new AppServiceCallback(this));
        tag = "AppService";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contactsObserver = new ContactsChangeObserver(handler, this);
        //注册通话监听
        registerCallStateReceiver();
        // notifyForDescendants is true, so changes below the call log URI are reported too; the
        // same observer is unregistered in onDestroy.
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, contactsObserver);

        GroupContactManager.getInstance().getGroups(this, true, AppConfig.getMobile(this), null);
        // No login is attempted while the stored enterprise id is still the default.
        if (!AppConfig.getEc_id(this).equals(AppConfig.DEFAULT_EC_ID)) {
            loginIfNeeded();
        }
        GroupContactManager.getInstance().refreshInstalled((Context) this, (com.b.a.a.cache.ResultCallback) null);

        new Thread(new DynamicInitTask(this)).start();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contactsObserver);
        // The null check and reset keep onDestroy from unregistering the receiver twice, which
        // would throw IllegalArgumentException.
        if (callStateReceiver != null) {
            unregisterReceiver(callStateReceiver);
            callStateReceiver = null;
        }
    }

    /**
     * 注册通话监听
     */
    private void registerCallStateReceiver() {
        callStateReceiver = new PhoneStateReceiver();
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("android.intent.action.PHONE_STATE");
        stateFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // Maximum priority places this receiver ahead of lower-priority receivers of ordered
        // broadcasts.
        stateFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(callStateReceiver, stateFilter);
    }

    /**
     * 未登录且不在登录中时，在后台登录并下载联系人
     */
    private void loginIfNeeded() {
        // 1: 登录中, 2: 登录失败
        if (!GroupContactManager.getInstance().isLoggedIn() && ContactStatus.loginState != 1 && ContactStatus.loginState != 2) {

            // Setting state 1 before the download starts blocks repeat calls until ResultCallback
            // sets 3 on success or 2 on failure; once the state is 2, this method no longer starts
            // a login.
            ContactStatus.loginState = 1;
            GroupContactManager.getInstance().downloadContact(this, new ResultCallback(this));
        }
    }
}

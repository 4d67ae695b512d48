/*
 * Extends the NGN native service to receive SIP registration, invite, messaging and MSRP
 * broadcasts through a SipEventReceiver, and it broadcasts ACTION_STATE_EVENT when started.
 * onCreate prepares a wake lock, and onStart registers the receiver afresh. When started with the
 * autostarted extra, onStart also starts the SipEngine and registers with the stored account
 * credentials. onDestroy unregisters the receiver and releases the lock if it is held.
 */
package com.rallevel.vxin.sipcall.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.rallevel.vxin.sipcall.call.SipEventReceiver;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.utils.ToastUtils;

import org.quasatro.ngn.NgnNativeService;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventArgs;
import org.quasatro.ngn.events.NgnMsrpEventArgs;
import org.quasatro.ngn.events.NgnRegistrationEventArgs;
import org.quasatro.ngn.model.LoginUserInfo;

public class NativeService extends NgnNativeService{
	private static final String logTag = NativeService.class.getCanonicalName();
	/**
	 * Built from the canonical class name, so listeners must use this constant rather than a
	 * literal string.
	 */
	public static final String ACTION_STATE_EVENT = logTag + ".ACTION_STATE_EVENT";
	
	private SipEventReceiver eventReceiver;
	private PowerManager.WakeLock wakeLock;
	private SipEngine sipManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(logTag, "onCreate()");
		

		final PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		if(pm != null && wakeLock == null){
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, NativeService.logTag);
		}
	}
	
	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy()");
		
		if(eventReceiver != null){
			unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		
		// isHeld is checked because releasing a lock that is not held throws. The field is cleared
		// only when the lock was actually released.
		if(wakeLock != null && wakeLock.isHeld()){
			wakeLock.release();
			wakeLock = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(logTag, "onStart()");

		// create and register events receiver
		if(eventReceiver != null){ unregisterReceiver(eventReceiver); }
		// onStart can run many times, so any earlier receiver is unregistered first. This keeps a
		// single receiver registered at a time.
		eventReceiver = new SipEventReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
		intentFilter.addAction(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
		intentFilter.addAction(NgnMsrpEventArgs.ACTION_MSRP_EVENT);
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(eventReceiver, intentFilter);

		final Bundle extras = intent == null ? null : intent.getExtras();
		// A null intent or missing extras count as not autostarted, so only an explicit true
		// starts the engine and registers.
		final boolean autoStarted = extras == null ? false : extras.getBoolean("autostarted");
		if(autoStarted){
			sipManager = SipEngine.obtainInstance();
			boolean isStarted = sipManager.start();
			if(isStarted){
				sipManager.getSipService().register(null, LoginUserInfo.appaccount, LoginUserInfo.passward, false);
				ToastUtils.show(this, "LoginUserInfo.appaccount>>>" + LoginUserInfo.appaccount);
			}
		}
		// Sent on every onStart, whether or not the engine was started here.
		Intent intent1 = new Intent(ACTION_STATE_EVENT);
		intent1.putExtra("started", true);
		sendBroadcast(intent1);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, 1, startId);
	}
}

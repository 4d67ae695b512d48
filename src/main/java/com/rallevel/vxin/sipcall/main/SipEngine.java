package com.rallevel.vxin.sipcall.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.service.NativeService;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.NgnEngine;

/**
 * The app's SIP engine: the NGN engine, plus the session service, the background service that
 * listens to the stack's events (NativeService) and the call notification.
 */
public class SipEngine extends NgnEngine {
	private static final int NOTIF_CALL_ID = 19833892;
	private static final String CHANNEL_CALL = "sip_call";

	private final SipSessionService sessionService = new SipSessionService(this);

	protected SipEngine() {
		super();
	}

	/**
	 * The engine as a SipEngine; an engine made before as a plain NgnEngine is replaced, the
	 * stack's services being shared by every engine.
	 */
	public static synchronized SipEngine obtainInstance() {
		if (!(sInstance instanceof SipEngine)) {
			SipEngine engine = new SipEngine();
			if (sInstance != null) {
				engine.action = sInstance.action;
			}
			sInstance = engine;
		}
		return (SipEngine) sInstance;
	}

	public static NgnEngine ensureEngine() {
		return obtainInstance();
	}

	public SipSessionService getSessionService() {
		return sessionService;
	}

	/**
	 * Starts the stack's services, then NativeService, whose receiver gets the registration,
	 * call and message events.
	 */
	@Override
	public boolean start() {
		Context context = NgnApplication.getContext();
		if (context == null) {
			context = GlobalContext.getContext();
			NgnApplication.getInstance().initSiP(context);
		}
		boolean started = super.start();
		if (started) {
			sessionService.startServiceFor(context, NativeService.class, null);
		}
		return started;
	}

	/**
	 * Shows the ongoing call notification with the given text; a tap opens the call screen.
	 */
	public void notifyCall(int iconRes, String text) {
		Context context = NgnApplication.getContext();
		NotificationManager manager = context == null ? null
				: (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_CALL, text,
					NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(context, CHANNEL_CALL);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, ScreenAV.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIF_CALL_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(iconRes).setContentTitle(text).setContentText(text).setOngoing(true)
				.setWhen(System.currentTimeMillis()).setContentIntent(contentIntent);
		manager.notify(NOTIF_CALL_ID, builder.build());
	}

	/**
	 * After a call ended: the notification stays while a call screen still holds a call,
	 * otherwise it goes.
	 */
	public void refreshCallNotification(int iconRes) {
		Context context = NgnApplication.getContext();
		if (context == null) {
			return;
		}
		if (ScreenAV.instance != null && ScreenAV.instance.isInCall()) {
			notifyCall(iconRes, context.getString(com.clock.dudu.zsyw.R.string.string_incall));
		} else {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.cancel(NOTIF_CALL_ID);
			}
		}
	}
}

package com.rallevel.vxin.sipcall.main;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.sipcall.activity.ScreenCallback;
import com.rallevel.vxin.sipcall.service.SipServiceControl;

import java.util.HashMap;
import java.util.Map;

import org.quasatro.ngn.NgnApplication;

/**
 * The engine's session service: starts and stops the app's services, and keeps the screens of
 * the calls; the screen registered last is the one that gets the keys.
 */
public class SipSessionService implements SipServiceControl {

	private final SipEngine engine;
	private final Map<String, ScreenCallback> screens = new HashMap<String, ScreenCallback>();
	private ScreenCallback activity;

	SipSessionService(SipEngine engine) {
		this.engine = engine;
	}

	/**
	 * Makes a screen known under its name; register(name) then makes it the current one.
	 */
	public synchronized void addScreen(ScreenCallback screen) {
		screens.put(screen.getScreenName(), screen);
	}

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		synchronized (this) {
			screens.clear();
			activity = null;
		}
		return true;
	}

	@Override
	public boolean isRunning() {
		return engine.isStarted();
	}

	/** No request id is defined by the app, so none is run. */
	@Override
	public boolean invokeRequest(int requestID, String[]... entries) {
		return false;
	}

	@Override
	public boolean startServiceFor(Context ctx, Class service, String action) {
		if (ctx == null) {
			return false;
		}
		Intent intent = new Intent(ctx, service);
		if (action != null) {
			intent.setAction(action);
		}
		return ctx.startService(intent) != null;
	}

	@Override
	public boolean stopService(Class service, String action) {
		Context ctx = NgnApplication.getContext();
		if (ctx == null) {
			return false;
		}
		Intent intent = new Intent(ctx, service);
		if (action != null) {
			intent.setAction(action);
		}
		return ctx.stopService(intent);
	}

	@Override
	public synchronized boolean register(String sipUserName) {
		ScreenCallback screen = screens.get(sipUserName);
		if (screen == null) {
			return false;
		}
		activity = screen;
		return true;
	}

	@Override
	public synchronized ScreenCallback getActivity() {
		return activity;
	}

	@Override
	public synchronized boolean unregister(String sipUserName) {
		ScreenCallback screen = screens.remove(sipUserName);
		if (screen != null && screen == activity) {
			activity = null;
		}
		return screen != null;
	}
}

// Stand-in for the native SIP/media stack (NGN): the stack's hold on the app (context, sensors, power lock); the app hands the context over by initSiP, by register or by starting NativeService.
package org.quasatro.ngn;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.PowerManager;

public class NgnApplication {
	private static NgnApplication instance;
	private static volatile Context context;
	private static PowerManager.WakeLock powerLock;

	public static synchronized NgnApplication getInstance() {
		if (instance == null) {
			instance = new NgnApplication();
		}
		return instance;
	}

	public void initSiP(Context ctx) {
		setContext(ctx);
	}

	static void setContext(Context ctx) {
		if (ctx != null) {
			Context app = ctx.getApplicationContext();
			context = app != null ? app : ctx;
		}
	}

	public static Context getContext() {
		return context;
	}

	public static SensorManager getSensorManager() {
		return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Keeps the CPU awake while registered, so incoming messages and calls are still seen. */
	public static synchronized void acquirePowerLock() {
		if (powerLock == null && context != null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (pm != null) {
				powerLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NgnApplication.class.getCanonicalName());
			}
		}
		if (powerLock != null && !powerLock.isHeld()) {
			powerLock.acquire();
		}
	}

	public static synchronized void releasePowerLock() {
		if (powerLock != null && powerLock.isHeld()) {
			powerLock.release();
		}
	}
}

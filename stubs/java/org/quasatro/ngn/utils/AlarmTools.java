// Stand-in for the native SIP/media stack (NGN): the keep-alive timer; while registered it runs AlarmReceiver's round every -Dstub.sip.poll ms (default 2000).
package org.quasatro.ngn.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.quasatro.ngn.broadcastReceiver.AlarmReceiver;

/**
 * Holds at most one scheduled keep-alive task shared by all instances; cancelling lets a running
 * round finish, and restarting rereads the period.
 */
public class AlarmTools {
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "sip-keepalive");
			t.setDaemon(true);
			return t;
		}
	});
	private static ScheduledFuture<?> alarm;

	public void startAlarm() {
		synchronized (AlarmTools.class) {
			if (alarm == null) {
				long period = Long.getLong("stub.sip.poll", 2000L);
				alarm = timer.scheduleWithFixedDelay(new Runnable() {
					@Override
					public void run() {
						AlarmReceiver.onAlarm();
					}
				}, period, period, TimeUnit.MILLISECONDS);
			}
		}
	}

	public void cancleAlarm() {
		synchronized (AlarmTools.class) {
			if (alarm != null) {
				alarm.cancel(false);
				alarm = null;
			}
		}
	}
}

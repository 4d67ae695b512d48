// Stand-in for the native SIP/media stack (NGN): the keep-alive round: fetch the account's MESSAGEs from the relay, count unanswered rounds, and register again after 3 (the app sets the count to 3 when the SIP host changes).
package org.quasatro.ngn.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.services.impl.NgnSipService;

public class AlarmReceiver extends BroadcastReceiver {
	public static volatile int notReceiveCount;

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				onAlarm();
			}
		}, "sip-alarm").start();
	}

	public static void onAlarm() {
		INgnSipService service = NgnEngine.getInstance().getSipService();
		if (!(service instanceof NgnSipService)) {
			return;
		}
		NgnSipService sip = (NgnSipService) service;
		if (notReceiveCount >= 3) {
			notReceiveCount = 0;
			sip.reRegister();
			return;
		}
		if (sip.pollMessages()) {
			notReceiveCount = 0;
		} else {
			notReceiveCount++;
		}
	}
}

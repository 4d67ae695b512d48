// Stand-in for the native SIP stack's OptionsSession (tinyWRAP): a keep-alive OPTIONS, sent to the relay as POST /sip/options {user}; any answer of the server (as in SIP, whatever its code) counts in ConnKeepQuartz.optionReceive.
package org.quasatro.tinyWRAP;

import android.util.Log;

import java.io.IOException;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.quartz.ConnKeepQuartz;
import org.quasatro.ngn.sip.NgnSipStack;

public class OptionsSession {
	private final NgnSipStack stack;

	public OptionsSession(NgnSipStack stack) {
		this.stack = stack;
	}

	public boolean send() {
		try {
			stack.post("options", "user", NgnEngine.getInstance().getSipService().getRegisteredAccount());
			ConnKeepQuartz.getInstance().optionReceive++;
			return true;
		} catch (IOException e) {
			Log.e(OptionsSession.class.getSimpleName(), "OPTIONS not answered: " + e);
			return false;
		}
	}
}

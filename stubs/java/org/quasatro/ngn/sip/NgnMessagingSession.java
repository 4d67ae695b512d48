// Stand-in for the native SIP/media stack (NGN): an outgoing SIP MESSAGE, relayed by the back end (POST /sip/message {from, to, body}).
package org.quasatro.ngn.sip;

import android.util.Log;

import java.io.IOException;

import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.utils.NgnUriUtils;

public class NgnMessagingSession extends NgnSipSession {
	private static final String TAG = NgnMessagingSession.class.getCanonicalName();

	private NgnMessagingSession(NgnSipStack stack, String toUri) {
		super(stack);
		this.remotePartyUri = NgnUriUtils.makeValidSipUri(toUri);
	}

	public static NgnMessagingSession createOutgoingSession(NgnSipStack stack, String toUri) {
		return new NgnMessagingSession(stack == null ? NgnSipStack.getInstance() : stack, toUri);
	}

	public static void releaseSession(NgnMessagingSession session) {
	}

	/** Sends the text to the remote party; true once the relay has taken it. Needs a registration. */
	public boolean sendTextMessage(String text) {
		String from = NgnEngine.getInstance().getSipService().getRegisteredAccount();
		if (!NgnEngine.getInstance().getSipService().isRegistered() || from == null) {
			return false;
		}
		try {
			return stack.post("message", "from", from, "to", NgnUriUtils.getUserName(remotePartyUri), "body", text).code == 200;
		} catch (IOException e) {
			Log.e(TAG, "MESSAGE not sent: " + e);
			return false;
		}
	}
}

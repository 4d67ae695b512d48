// Stand-in for the native SIP/media stack (NGN): a call; with no media here, an outgoing call to a registered account goes INPROGRESS, RINGING after 1 s and CONNECTED after 3 s, and hangUpCall ends it (TERMINATED). The callee is rung through the back end's relay (POST /sip/invite), and a call the relay announces comes in as INCOMING.
package org.quasatro.ngn.sip;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnInviteEventTypes;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.utils.NgnUriUtils;

public class NgnAVSession extends NgnSipSession {
	private static final Map<Long, NgnAVSession> sessions = new ConcurrentHashMap<Long, NgnAVSession>();

	private final NgnMediaType mediaType;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile ConnectionState state = ConnectionState.NONE;
	private volatile long startTime;
	private boolean localHeld;

	private NgnAVSession(NgnSipStack stack, NgnMediaType mediaType) {
		super(stack);
		this.mediaType = mediaType;
	}

	public static NgnAVSession createOutgoingSession(NgnSipStack stack, NgnMediaType mediaType) {
		NgnAVSession session = new NgnAVSession(stack == null ? NgnSipStack.getInstance() : stack, mediaType);
		sessions.put(session.getId(), session);
		return session;
	}

	/** A call from remoteUri that the relay announced: it rings here until it is hung up. */
	public static NgnAVSession createIncomingSession(String remoteUri, NgnMediaType mediaType) {
		NgnAVSession session = createOutgoingSession(null, mediaType);
		session.remotePartyUri = NgnUriUtils.makeValidSipUri(remoteUri);
		session.startTime = System.currentTimeMillis();
		session.state = ConnectionState.CONNECTING;
		session.raise(NgnInviteEventTypes.INCOMING, "Incoming call");
		return session;
	}

	public static NgnAVSession getSession(long id) {
		return sessions.get(id);
	}

	public NgnMediaType getMediaType() {
		return mediaType;
	}

	/** The time the call started, in ms: dialling, then the moment it connected. */
	public long getStartTime() {
		return startTime;
	}

	public boolean makeCall(String remoteUri) {
		remotePartyUri = NgnUriUtils.makeValidSipUri(remoteUri);
		startTime = System.currentTimeMillis();
		if (!NgnEngine.getInstance().getSipService().isRegistered()) {
			state = ConnectionState.TERMINATED;
			raise(NgnInviteEventTypes.TERMINATED, "Not registered", (short) 408);
			return false;
		}
		state = ConnectionState.CONNECTING;
		raise(NgnInviteEventTypes.INPROGRESS, "Call in progress");
		final String from = NgnEngine.getInstance().getSipService().getRegisteredAccount();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					stack.post("invite", "from", from, "to", NgnUriUtils.getUserName(remotePartyUri), "media", mediaType.name());
				} catch (java.io.IOException e) {
					android.util.Log.e("NgnAVSession", "INVITE not relayed: " + e);
				}
			}
		}, "sip-invite").start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == ConnectionState.CONNECTING) {
					raise(NgnInviteEventTypes.RINGING, "Ringing");
				}
			}
		}, 1000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == ConnectionState.CONNECTING) {
					state = ConnectionState.CONNECTED;
					startTime = System.currentTimeMillis();
					raise(NgnInviteEventTypes.CONNECTED, "In call");
				}
			}
		}, 3000);
		return true;
	}

	public boolean hangUpCall() {
		if (state == ConnectionState.TERMINATED) {
			return false;
		}
		state = ConnectionState.TERMINATED;
		handler.removeCallbacksAndMessages(null);
		raise(NgnInviteEventTypes.TERMINATED, "Call terminated");
		return true;
	}

	public boolean isLocalHeld() {
		return localHeld;
	}

	public boolean holdCall() {
		if (state != ConnectionState.CONNECTED) {
			return false;
		}
		localHeld = true;
		return true;
	}

	public boolean resumeCall() {
		if (state != ConnectionState.CONNECTED) {
			return false;
		}
		localHeld = false;
		return true;
	}

	public void toggleSpeakerphone() {
		Context context = NgnApplication.getContext();
		AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio != null) {
			audio.setSpeakerphoneOn(!audio.isSpeakerphoneOn());
		}
	}

	/** Digits 0-9, 10 for '*' and 11 for '#'; there is no media, so nothing is heard. */
	public boolean sendDTMF(int digit) {
		return state == ConnectionState.CONNECTED && digit >= 0 && digit <= 11;
	}

	/** No media stream here, so there is no packet to push. */
	public boolean pushBlankPacket() {
		return state == ConnectionState.CONNECTED;
	}

	private void raise(NgnInviteEventTypes type, String phrase) {
		raise(type, phrase, (short) 0);
	}

	/** With a SIP failure code (the "sipCode" extra) when the call could not be made. */
	private void raise(NgnInviteEventTypes type, String phrase, short sipCode) {
		Context context = NgnApplication.getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(NgnInviteEventArgs.ACTION_INVITE_EVENT);
		if (sipCode != 0) {
			intent.putExtra("sipCode", sipCode);
		}
		intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnInviteEventArgs(id, type, mediaType, phrase));
		context.sendBroadcast(intent);
	}
}

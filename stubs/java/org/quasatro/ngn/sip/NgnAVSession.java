// Stand-in for the native SIP/media stack (NGN): a call, with no media here. An outgoing call goes INPROGRESS, is rung through the back end's relay (POST /sip/invite: RINGING, or TERMINATED with the relay's code, 480 for a callee not registered) and goes CONNECTED when the callee accepts; a call the relay announces comes in as INCOMING and acceptCall takes it (POST /sip/accept). hangUpCall ends the call (TERMINATED) and tells the other side (POST /sip/hangup); the relay's accept and bye come in through the registration's poll (remoteEvent).
package org.quasatro.ngn.sip;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.util.Log;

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
	/** The relay's id of the call, once the callee is rung (outgoing) or the call announced (incoming); 0 before. */
	private volatile long callId;
	/** An incoming call not yet accepted. */
	private volatile boolean incoming;

	private NgnAVSession(NgnSipStack stack, NgnMediaType mediaType) {
		super(stack);
		this.mediaType = mediaType;
	}

	public static NgnAVSession createOutgoingSession(NgnSipStack stack, NgnMediaType mediaType) {
		NgnAVSession session = new NgnAVSession(stack == null ? NgnSipStack.getInstance() : stack, mediaType);
		sessions.put(session.getId(), session);
		return session;
	}

	/** The call callId from remoteUri that the relay announced: it rings here until it is accepted or hung up. */
	public static NgnAVSession createIncomingSession(String remoteUri, NgnMediaType mediaType, long callId) {
		NgnAVSession session = createOutgoingSession(null, mediaType);
		session.remotePartyUri = NgnUriUtils.makeValidSipUri(remoteUri);
		session.startTime = System.currentTimeMillis();
		session.callId = callId;
		session.incoming = true;
		session.state = ConnectionState.CONNECTING;
		session.raise(NgnInviteEventTypes.INCOMING, "Incoming call");
		return session;
	}

	/** What the relay says of the call callId: the callee took it (accepted), or the other side ended it. */
	public static void remoteEvent(long callId, final boolean accepted) {
		for (final NgnAVSession session : sessions.values()) {
			if (session.callId == callId) {
				session.handler.post(new Runnable() {
					@Override
					public void run() {
						if (accepted) {
							session.connected();
						} else if (session.state != ConnectionState.TERMINATED) {
							session.state = ConnectionState.TERMINATED;
							session.raise(NgnInviteEventTypes.TERMINATED, "Call terminated by the other side");
						}
					}
				});
			}
		}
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
				int code;
				long id = 0;
				try {
					NgnSipStack.Response response = stack.post("invite", "from", from, "to", NgnUriUtils.getUserName(remotePartyUri), "media", mediaType.name());
					code = response.code;
					id = code == 200 ? new org.json.JSONObject(response.body).optLong("id") : 0;
				} catch (IOException | org.json.JSONException e) {
					Log.e("NgnAVSession", "INVITE not relayed: " + e);
					code = 503;
				}
				final short sipCode = (short) code;
				final long relayed = id;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callId = relayed;
						if (relayed != 0 && state == ConnectionState.TERMINATED) {
							bye();
						} else if (relayed != 0 && state == ConnectionState.CONNECTING) {
							raise(NgnInviteEventTypes.RINGING, "Ringing");
						} else if (state == ConnectionState.CONNECTING) {
							state = ConnectionState.TERMINATED;
							raise(NgnInviteEventTypes.TERMINATED, "Call failed", sipCode);
						}
					}
				});
			}
		}, "sip-invite").start();
		return true;
	}

	/**
	 * Answers an incoming call that still rings: the relay tells the caller, and the call connects
	 * here once it has. False for any other call or state.
	 */
	public boolean acceptCall() {
		if (!incoming || state != ConnectionState.CONNECTING) {
			return false;
		}
		incoming = false;
		final String from = NgnEngine.getInstance().getSipService().getRegisteredAccount();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (stack.post("accept", "from", from, "to", NgnUriUtils.getUserName(remotePartyUri)).code == 200) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								connected();
							}
						});
					}
				} catch (IOException e) {
					Log.e("NgnAVSession", "accept not relayed: " + e);
				}
			}
		}, "sip-accept").start();
		return true;
	}

	private void connected() {
		if (state == ConnectionState.CONNECTING) {
			state = ConnectionState.CONNECTED;
			startTime = System.currentTimeMillis();
			raise(NgnInviteEventTypes.CONNECTED, "In call");
		}
	}

	/** Ends the call here and, once the relay knows the call, on the other side too. */
	public boolean hangUpCall() {
		if (state == ConnectionState.TERMINATED) {
			return false;
		}
		state = ConnectionState.TERMINATED;
		if (callId != 0) {
			bye();
		}
		raise(NgnInviteEventTypes.TERMINATED, "Call terminated");
		return true;
	}

	private void bye() {
		final String from = NgnEngine.getInstance().getSipService().getRegisteredAccount();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					stack.post("hangup", "from", from, "to", NgnUriUtils.getUserName(remotePartyUri));
				} catch (IOException e) {
					Log.e("NgnAVSession", "hang-up not relayed: " + e);
				}
			}
		}, "sip-bye").start();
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

// Stand-in for the native SIP/media stack (NGN): the SIP service; registration, keep-alive, incoming MESSAGEs and calls go through the back end's relay (see NgnSipStack) and come back as the stack's broadcasts.
package org.quasatro.ngn.services.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callarix.message.dao.SipMsgCacheDao;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.broadcastReceiver.AlarmReceiver;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventTypes;
import org.quasatro.ngn.events.NgnRegistrationEventArgs;
import org.quasatro.ngn.events.NgnRegistrationEventTypes;
import org.quasatro.ngn.services.INgnSipService;
import org.quasatro.ngn.sip.NgnSipSession.ConnectionState;
import org.quasatro.ngn.sip.NgnSipStack;
import org.quasatro.ngn.utils.AlarmTools;
import org.quasatro.ngn.utils.NgnStringUtils;
import org.quasatro.ngn.utils.NgnUriUtils;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.sip.NgnAVSession;

public class NgnSipService extends NgnBaseService implements INgnSipService {
	private static final String TAG = NgnSipService.class.getCanonicalName();

	private volatile ConnectionState state = ConnectionState.NONE;
	private volatile String account;
	private volatile String password;

	@Override
	public boolean start() {
		return true;
	}

	@Override
	public boolean stop() {
		return stopStack();
	}

	@Override
	public boolean isRegistered() {
		return state == ConnectionState.CONNECTED;
	}

	@Override
	public ConnectionState getRegistrationState() {
		return state;
	}

	@Override
	public String getRegisteredAccount() {
		return account;
	}

	@Override
	public NgnSipStack getSipStack() {
		return NgnSipStack.getInstance();
	}

	/** Starts a registration and answers at once; the outcome comes as a registration broadcast. */
	@Override
	public boolean register(Context context, final String userName, String password, boolean autoRegister) {
		NgnApplication.getInstance().initSiP(context);
		if (NgnStringUtils.isNullOrEmpty(userName)) {
			return false;
		}
		synchronized (this) {
			if (state == ConnectionState.CONNECTING) {
				return true;
			}
			state = ConnectionState.CONNECTING;
		}
		this.password = password;
		raise(NgnRegistrationEventTypes.REGISTRATION_INPROGRESS, 0, "Trying");
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				try {
					code = getSipStack().post("register", "user", userName).code;
				} catch (IOException e) {
					Log.e(TAG, "REGISTER failed: " + e);
					code = 0;
				}
				synchronized (NgnSipService.this) {
					if (state != ConnectionState.CONNECTING) {
						return;
					}
					state = code == 200 ? ConnectionState.CONNECTED : ConnectionState.NONE;
				}
				if (code == 200) {
					account = userName;
					AlarmReceiver.notReceiveCount = 0;
					new AlarmTools().startAlarm();
					raise(NgnRegistrationEventTypes.REGISTRATION_OK, code, "OK");
				} else if (code == 403) {
					raise(NgnRegistrationEventTypes.REGISTRATION_403, code, "Forbidden");
				} else {
					raise(NgnRegistrationEventTypes.REGISTRATION_NOK, code, "Not registered");
				}
			}
		}, "sip-register").start();
		return true;
	}

	@Override
	public boolean unRegister() {
		synchronized (this) {
			if (state != ConnectionState.CONNECTED) {
				return false;
			}
			state = ConnectionState.TERMINATING;
		}
		new AlarmTools().cancleAlarm();
		raise(NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS, 0, "Unregistering");
		final String user = account;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getSipStack().post("unregister", "user", user);
				} catch (IOException e) {
					Log.e(TAG, "unREGISTER failed: " + e);
				}
				synchronized (NgnSipService.this) {
					if (state != ConnectionState.TERMINATING) {
						return;
					}
					state = ConnectionState.NONE;
				}
				raise(NgnRegistrationEventTypes.UNREGISTRATION_OK, 200, "OK");
			}
		}, "sip-unregister").start();
		return true;
	}

	/** Drops the registration at once, without telling the server. */
	@Override
	public boolean stopStack() {
		ConnectionState was;
		synchronized (this) {
			was = state;
			state = ConnectionState.NONE;
		}
		new AlarmTools().cancleAlarm();
		if (was != ConnectionState.NONE) {
			raise(NgnRegistrationEventTypes.UNREGISTRATION_OK, 0, "Stack stopped");
		}
		return true;
	}

	/** Registers the last account again, e.g. after the SIP host changed. */
	public void reRegister() {
		String user = account;
		stopStack();
		if (user != null) {
			register(null, user, password, true);
		}
	}

	/**
	 * Fetches the MESSAGEs the relay holds for the registered account and raises each as an
	 * incoming messaging broadcast, after keeping it in the app's SIP message cache; calls and the
	 * other side's accept or hang-up go to the call sessions. False when the relay could not be asked.
	 */
	public boolean pollMessages() {
		String user = account;
		if (!isRegistered() || user == null) {
			return true;
		}
		NgnSipStack.Response response;
		try {
			response = getSipStack().get("poll", user);
		} catch (IOException e) {
			Log.e(TAG, "poll failed: " + e);
			return false;
		}
		if (response.code != 200) {
			return false;
		}
		try {
			JSONArray messages = new JSONArray(response.body.trim().length() == 0 ? "[]" : response.body);
			for (int i = 0; i < messages.length(); i++) {
				JSONObject message = messages.getJSONObject(i);
				NgnSipStack.log("received " + message);
				if (message.has("invite")) {
					NgnAVSession.createIncomingSession(message.optString("from"), NgnMediaType.valueOf(message.optString("invite")), message.optLong("id"));
					continue;
				}
				if (message.has("accept") || message.has("bye")) {
					NgnAVSession.remoteEvent(message.optLong(message.has("accept") ? "accept" : "bye"), message.has("accept"));
					continue;
				}
				deliver(message.optString("from"), message.optString("body"));
			}
		} catch (JSONException e) {
			Log.e(TAG, "poll answer unreadable: " + e);
		}
		return true;
	}

	private void deliver(String from, String content) {
		Context context = NgnApplication.getContext();
		if (context == null) {
			return;
		}
		String cacheId = null;
		try {
			cacheId = String.valueOf(SipMsgCacheDao.getInstance(context).insert(content));
		} catch (RuntimeException e) {
			Log.e(TAG, "SIP message cache not written: " + e);
		}
		Intent intent = new Intent(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
		intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnMessagingEventArgs(NgnMessagingEventTypes.INCOMING,
				NgnUriUtils.makeValidSipUri(from), content.getBytes(StandardCharsets.UTF_8), cacheId));
		context.sendBroadcast(intent);
	}

	private void raise(NgnRegistrationEventTypes type, int code, String phrase) {
		Context context = NgnApplication.getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, new NgnRegistrationEventArgs(type, (short) code, phrase));
		context.sendBroadcast(intent);
	}
}

/*
 * Runs the screen for one call. makeCall and receiveCall start it with a session id in the intent;
 * onCreate looks the session up, wires the buttons and keypad, registers receivers for invite and
 * media events, and registers itself with the engine's session service as the screen that gets the
 * keys. handleInviteEvent turns this session's invite events into the codes applyStatus takes,
 * sent as a string in message 1 to AvHandler. applyStatus starts the duration and blank-packet
 * timers and the proximity listener on the first connect and stops them on any end or failure.
 * onDestroy undoes the registrations.
 */
package com.rallevel.vxin.sipcall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;
import com.rallevel.vxin.sipcall.main.SipEngine;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimeZone;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnMediaPluginEventArgs;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.utils.NgnUriUtils;

/**
 * The call screen (audio/video): caller, state and duration, hold, speaker, keypad (DTMF),
 * hang-up and redial. One call at a time: instance is the open screen.
 */
public class ScreenAV extends BaseScreen {
	static final String TAG = ScreenAV.class.getCanonicalName();

	/**
	 * Only "id" is set for an incoming call; "destination" is set only by makeCall, and onCreate
	 * uses it to tell an outgoing call.
	 */
	private static final String EXTRA_SESSION_ID = "id";
	private static final String EXTRA_TEL = "tel";
	private static final String EXTRA_DESTINATION = "destination";

	/** Status codes handed to applyStatus, as SIP gives them. */
	private static final int STATUS_TRYING = 100;
	private static final int STATUS_RINGING = 180;
	private static final int STATUS_EARLY_MEDIA = 183;
	private static final int STATUS_CONNECTED = 200;
	/** A call that ended with no failure code. */
	private static final int STATUS_ENDED = 0;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that screen, so a
	 * newer screen's value survives an older one's destroy.
	 */
	public static ScreenAV instance;
	/**
	 * Reset to 0 at each connect before the blank-packet task starts.
	 */
	static int blankPacketCount;
	/**
	 * With the GMT zone, a millisecond count prints as elapsed time, e.g. 3725000 ms gives
	 * 01:02:05; HH wraps after 24 hours.
	 */
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	static {
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	NgnAVSession session;
	TextView durationView;
	boolean speakerOn;

	private TextView nameView;
	private TextView statusView;
	private View keypadLayout;
	private View buttonsLayout;
	private View redialButton;
	private AvHandler avHandler;
	private CallEventReceiver callEventReceiver;
	private AvFinishReceiver avFinishReceiver;
	private ProximitySensorListener proximityListener;
	private PowerManager.WakeLock proximityLock;
	private Timer timerInCall;
	private Timer timerBlankPacket;
	/**
	 * True from the first early-media or connected status until stopCallTimers, so the timers
	 * start once per call; read through isInCall.
	 */
	private boolean inCall;

	public ScreenAV() {
		super(ScreenType.AV_T, TAG);
	}

	/**
	 * Dials: writes the call log row, calls the destination and opens the call screen.
	 */
	public static boolean makeCall(Context context, String remoteUri, NgnMediaType mediaType) {
		NgnAVSession avSession = NgnAVSession.createOutgoingSession(
				SipEngine.obtainInstance().getSipService().getSipStack(), mediaType);
		// The call state is set at dial time, before the far end answers.
		CallStateHolder.setState(CallStatus.IN_CALL);
		Intent intent = new Intent(context, ScreenAV.class);
		intent.putExtra(EXTRA_SESSION_ID, avSession.getId());
		// The user part is shown as the name; the destination is passed as a normalized SIP URI.
		intent.putExtra(EXTRA_TEL, NgnUriUtils.getUserName(remoteUri));
		intent.putExtra(EXTRA_DESTINATION, NgnUriUtils.makeValidSipUri(remoteUri));
		// Needed because the context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * Opens the call screen for an incoming call.
	 */
	public static boolean receiveCall(NgnAVSession avSession) {
		Context context = NgnApplication.getContext();
		// Nothing is started without an application context or a session.
		if (context == null || avSession == null) {
			return false;
		}
		Intent intent = new Intent(context, ScreenAV.class);
		intent.putExtra(EXTRA_SESSION_ID, avSession.getId());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on, shows over the lock screen and wakes the display.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.screen_av);
		instance = this;
		// A missing extra gives -1.
		session = NgnAVSession.getSession(getIntent().getLongExtra(EXTRA_SESSION_ID, -1));

		nameView = (TextView) findViewById(R.id.tv_av_name);
		statusView = (TextView) findViewById(R.id.tv_av_status);
		durationView = (TextView) findViewById(R.id.tv_av_duration);
		keypadLayout = findViewById(R.id.ll_av_keypad);
		buttonsLayout = findViewById(R.id.ll_av_buttons);
		redialButton = findViewById(R.id.bt_av_redial);
		ImageButton holdButton = (ImageButton) findViewById(R.id.ib_av_hold);
		ImageButton speakerButton = (ImageButton) findViewById(R.id.ib_av_speaker);
		holdButton.setOnClickListener(new HoldButtonListener(this, holdButton));
		speakerButton.setOnClickListener(new SpeakerButtonListener(this, speakerButton));
		findViewById(R.id.bt_av_hangup).setOnClickListener(new PrimaryActionClickListener(this));
		findViewById(R.id.bt_av_keypad_hangup).setOnClickListener(new SecondaryActionClickListener(this));
		redialButton.setOnClickListener(new RedialClickListener(this));
		findViewById(R.id.bt_av_keypad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keypadLayout.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.GONE);
			}
		});
		// Keypad keys are found by tag, at any depth of the layout.
		bindDtmf((ViewGroup) keypadLayout, new DtmfClickListener(this));

		avHandler = new AvHandler(this);
		proximityListener = new ProximitySensorListener(this);
		callEventReceiver = new CallEventReceiver(this);
		IntentFilter callFilter = new IntentFilter();
		callFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
		callFilter.addAction(NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT);
		// One receiver takes both invite and media-plugin events.
		registerLocalReceiver(callEventReceiver, callFilter);
		avFinishReceiver = new AvFinishReceiver(this);
		registerLocalReceiver(avFinishReceiver, new IntentFilter("action_av_finish"));

		// addScreen must come first: register looks the name up in the map it fills, and would
		// fail otherwise.
		getEngine().getSessionService().addScreen(this);
		sipService.register(getScreenName());

		// Checked after the receivers are registered, so onDestroy, which runs after finish, can
		// unregister them.
		if (session == null) {
			Log.e(TAG, "no call session");
			finish();
			return;
		}
		String tel = getIntent().getStringExtra(EXTRA_TEL);
		nameView.setText(tel != null ? tel : NgnUriUtils.getDisplayName(session.getRemotePartyUri()));
		String destination = getIntent().getStringExtra(EXTRA_DESTINATION);
		if (destination != null) {
			statusView.setText(R.string.string_call_outgoing);
			// The row is written and the call made off the main thread, once the screen listens.
			new Thread(new CallLogRunnable(this, tel, session, destination)).start();
		} else {
			statusView.setText(R.string.string_call_incoming);
		}
	}

	private void bindDtmf(ViewGroup group, View.OnClickListener listener) {
		// Walks nested groups; only leaf views with a tag get the listener.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				bindDtmf((ViewGroup) child, listener);
			} else if (child.getTag() != null) {
				child.setOnClickListener(listener);
			}
		}
	}

	private void registerLocalReceiver(android.content.BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the flag keeps the receivers from being exported to other apps.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public boolean isInCall() {
		return inCall;
	}

	/**
	 * Answers a ringing incoming call; otherwise hangs up the call, and the screen closes a second later.
	 */
	void handleAction() {
		// A successful acceptCall leaves the call running; every other case hangs up.
		if (session != null && session.acceptCall()) {
			return;
		}
		if (session != null) {
			session.hangUpCall();
		}
		statusView.setText("正在挂断");
		// HangupTimerTask runs 1000 ms later on a new Timer.
		new Timer().schedule(new HangupTimerTask(this), 1000);
	}

	/**
	 * Calls the same party again on a new session, after a call that failed.
	 */
	void resetForRedial() {
		if (session == null) {
			return;
		}
		// Read before the field is replaced; the new session keeps the old media type.
		String destination = session.getRemotePartyUri();
		session = NgnAVSession.createOutgoingSession(getEngine().getSipService().getSipStack(), session.getMediaType());
		redialButton.setVisibility(View.GONE);
		durationView.setText("");
		statusView.setText(R.string.string_call_outgoing);
		CallStateHolder.setState(CallStatus.IN_CALL);
		session.makeCall(destination);
	}

	/**
	 * Near the ear: the screen goes off until the phone is taken away again.
	 */
	void lockScreen() {
		if (proximityLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Without a proximity wake lock the screen simply stays as it is.
			if (pm == null || !pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
				return;
			}
			proximityLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
		}
		// Wake locks are reference counted by default; acquiring only when not held keeps the
		// count at one, matching the single release in stopCallTimers.
		if (!proximityLock.isHeld()) {
			proximityLock.acquire();
		}
	}

	/**
	 * Volume keys change the call volume.
	 */
	boolean handleVolume(boolean down) {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Returns false without a call volume change, leaving the key unhandled.
		if (audio == null) {
			return false;
		}
		audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				down ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		return true;
	}

	/**
	 * Events of this screen's call become a status code, applied on the main thread.
	 */
	static void handleInviteEvent(ScreenAV screen, Intent intent) {
		NgnInviteEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
		// Events of other sessions are ignored.
		if (args == null || screen.session == null || args.getSessionId() != screen.session.getId()) {
			return;
		}
		int status;
		switch (args.getEventType()) {
		case INPROGRESS:
			status = STATUS_TRYING;
			break;
		case RINGING:
			status = STATUS_RINGING;
			break;
		case EARLY_MEDIA:
			status = STATUS_EARLY_MEDIA;
			break;
		case CONNECTED:
			status = STATUS_CONNECTED;
			break;
		case TERMINATED:
		case TERMWAIT:
			// Only a failure code (4xx-6xx) marks the call failed; without one the call just ended.
			short sipCode = intent.getShortExtra("sipCode", (short) 0);
			// E.g. 486 stays 486, while 200 or a missing code becomes 0, an ordinary end.
			status = sipCode >= 400 && sipCode <= 699 ? sipCode : STATUS_ENDED;
			break;
		default:
			return;
		}
		Message msg = screen.avHandler.obtainMessage(1, String.valueOf(status));
		screen.avHandler.sendMessage(msg);
	}

	/** The stand-in stack has no media plug-ins; the event is only logged. */
	static void handleMediaPluginEvent(ScreenAV screen, Intent intent) {
		Log.d(TAG, "media plugin event " + intent.getAction());
	}

	static void applyStatus(ScreenAV screen, int status) {
		switch (status) {
		case STATUS_TRYING:
			screen.statusView.setText(R.string.string_call_outgoing);
			break;
		case STATUS_RINGING:
			screen.statusView.setText("对方振铃中");
			break;
		case STATUS_EARLY_MEDIA:
		case STATUS_CONNECTED:
			screen.statusView.setText(R.string.string_incall);
			// Early media followed by connected would otherwise start a second pair of timers.
			if (!screen.inCall) {
				screen.inCall = true;
				CallStateHolder.setState(CallStatus.IN_CALL);
				screen.proximityListener.enable();
				screen.timerInCall = new Timer();
				// Duration ticks every 1000 ms and the blank-packet task every 250 ms, both
				// starting at once.
				screen.timerInCall.schedule(new CallDurationTask(screen), 0, 1000);
				blankPacketCount = 0;
				screen.timerBlankPacket = new Timer();
				screen.timerBlankPacket.schedule(new BlankPacketTask(screen), 0, 250);
			}
			break;
		default:
			// Every other code, 0 and failures alike, stops the timers.
			screen.stopCallTimers();
			if (status >= 400 && status <= 699) {
				screen.statusView.setText("呼叫失败 (" + status + ")");
				// Redial is offered only after a 4xx to 6xx failure.
				screen.redialButton.setVisibility(View.VISIBLE);
			} else {
				screen.statusView.setText("通话已结束");
			}
			break;
		}
	}

	private void stopCallTimers() {
		// Safe to call again: timers are nulled after cancel and the lock is released only while
		// held, as releasing an unheld wake lock throws.
		inCall = false;
		if (timerInCall != null) {
			timerInCall.cancel();
			timerInCall = null;
		}
		if (timerBlankPacket != null) {
			timerBlankPacket.cancel();
			timerBlankPacket = null;
		}
		proximityListener.disable();
		if (proximityLock != null && proximityLock.isHeld()) {
			proximityLock.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BaseScreen's key handling gets the first chance.
		return BaseScreen.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Nulling the field makes this block run once.
		if (callEventReceiver != null) {
			unregisterReceiver(callEventReceiver);
			unregisterReceiver(avFinishReceiver);
			callEventReceiver = null;
			stopCallTimers();
		}
		sipService.unregister(getScreenName());
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}

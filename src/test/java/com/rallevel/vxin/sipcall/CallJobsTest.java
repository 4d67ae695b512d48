package com.rallevel.vxin.sipcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.sip.NgnAVSession;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.sipcall.service.SipIntentService;

import testkit.TestApp;

/**
 * Calls through the SIP stand-in: the engine registered at log-in, NativeService listening to the
 * stack's events, and the call screen driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	private static void later(long ms) {
		// idleFor runs every main-looper task that falls due within the given time, advancing the
		// paused clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void outgoingCallRingsConnectsWhenAcceptedIsHeldAndHungUpOnBothSides() throws Exception {
		registered("13800001611");
		// The callee registers under the binding "other", the same one poll reads, so the invite
		// has somewhere to ring.
		assertEquals(200, relay("register", "{\"user\":\"13800001612\",\"instance\":\"other\"}"));

		// as the chat's call button does
		ScreenAV.makeCall(app, "13800001612", NgnMediaType.Audio);
		// makeCall starts ScreenAV through the application, so its intent is taken from the
		// application's queue.
		Intent started = shadowOf(app).getNextStartedActivity();
		ScreenAV av = Robolectric.buildActivity(ScreenAV.class, started).setup().get();
		TextView status = (TextView) av.findViewById(R.id.tv_av_status);
		assertEquals("13800001612", ((TextView) av.findViewById(R.id.tv_av_name)).getText().toString());
		TestApp.await(() -> "对方振铃中".equals(status.getText().toString()), "callee not rung");
		assertTrue(poll("13800001612").contains("\"invite\":\"Audio\""));
		assertFalse(av.isInCall());
		// the callee's phone takes the call
		assertEquals(200, relay("accept", "{\"from\":\"13800001612\",\"to\":\"13800001611\"}"));
		TestApp.await(av::isInCall, "not connected when the callee accepted");
		assertEquals(app.getString(R.string.string_incall), status.getText().toString());
		assertEquals(1, new CallLogDao(app).queryCallLogsByTel("13800001612").size());

		// The session is found by the "id" extra that makeCall put on the screen's intent.
		NgnAVSession call = NgnAVSession.getSession(started.getLongExtra("id", -1));
		av.findViewById(R.id.ib_av_hold).performClick();
		assertTrue(call.isLocalHeld());
		av.findViewById(R.id.ib_av_hold).performClick();
		assertFalse(call.isLocalHeld());
		av.findViewById(R.id.ib_av_speaker).performClick();
		// The speaker button turns on the speakerphone of the platform's AudioManager.
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		av.findViewById(R.id.bt_av_keypad).performClick();
		assertEquals(View.VISIBLE, av.findViewById(R.id.ll_av_keypad).getVisibility());

		av.findViewById(R.id.bt_av_hangup).performClick();
		TestApp.await(av::isFinishing, "call screen not closed");
		StringBuilder callee = new StringBuilder();
		// Each poll result is appended, so a "bye" returned by any earlier try is still found.
		TestApp.await(() -> callee.append(poll("13800001612")).indexOf("\"bye\"") >= 0, "the callee's side not ended");
	}

	/** What another registered phone sends to ring this one: an INVITE through the back end's SIP relay. */
	private static int invite(String from, String to) throws Exception {
		return relay("invite", "{\"from\":\"" + from + "\",\"to\":\"" + to + "\",\"media\":\"Audio\"}");
	}

	private static int relay(String op, String json) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1/sip/" + op).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		// Reading the response code sends the request and waits for the relay's answer.
		return c.getResponseCode();
	}

	/** What the relay holds for the other phone (its binding "other"), as its stack's poll fetches it. */
	private static String poll(String user) {
		try (java.io.InputStream in = new java.net.URL("http://127.0.0.1/sip/poll?user=" + user + "&instance=other").openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private void registered(String phone) throws Exception {
		TestApp.loggedIn(phone);
		// Flags 0 and start id 1 stand for a first, plain start of the service.
		Robolectric.buildService(NativeService.class).create().startCommand(0, 1);
		TestApp.await(() -> SipEngine.obtainInstance().getSipService().isRegistered(), "not registered");
	}

	@Test
	public void incomingCallIsAnsweredAndTheCallersHangUpEndsIt() throws Exception {
		registered("13800001613");
		// An invite to a number that has not registered is refused with 480 and must open no
		// screen.
		assertEquals(480, invite("13800001614", "13800009999"));

		assertEquals(200, invite("13800001614", "13800001613"));
		// peek leaves the intent in the queue until it exists; get then takes it.
		TestApp.await(() -> shadowOf(app).peekNextStartedActivity() != null, "call screen not opened");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenAV.class.getName(), started.getComponent().getClassName());
		ScreenAV av = Robolectric.buildActivity(ScreenAV.class, started).setup().get();
		TextView status = (TextView) av.findViewById(R.id.tv_av_status);
		assertEquals("13800001614", ((TextView) av.findViewById(R.id.tv_av_name)).getText().toString());
		assertEquals(app.getString(R.string.string_call_incoming), status.getText().toString());
		assertEquals(1, new CallLogDao(app).queryCallLogsByTel("13800001614").size());

		// answered with the screen's button: the caller's side is told
		av.findViewById(R.id.bt_av_hangup).performClick();
		TestApp.await(av::isInCall, "not connected");
		assertFalse(av.isFinishing());
		assertTrue(poll("13800001614").contains("\"accept\""));

		// the caller hangs up: the call ends here too, and its screen closes
		assertEquals(200, relay("hangup", "{\"from\":\"13800001614\",\"to\":\"13800001613\"}"));
		TestApp.await(() -> "通话已结束".equals(status.getText().toString()), "call not ended here");
		// 2100 ms moves the clock past the screen's delayed close, after which it is finishing.
		later(2100);
		assertTrue(av.isFinishing());
		// Hanging up the ended call again gets 481 where the first hangup got 200.
		assertEquals(481, relay("hangup", "{\"from\":\"13800001614\",\"to\":\"13800001613\"}"));
	}

	@Test
	public void phoneRestartRegistersAgain() throws Exception {
		registered("13800001616");
		// The stack is stopped only after log-in has finished, so a log-in still under way cannot
		// bring it back up before the test does.
		TestApp.await(() -> !SipLoginUtil.loginRunning, "SIP log-in still running");
		// the phone goes off and on: the stack is down until the boot broadcast brings it up
		SipEngine.obtainInstance().getSipService().stopStack();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestApp.await(() -> SipEngine.obtainInstance().getSipService().isRegistered(), "not registered after boot");
	}

	@Test
	public void callOffTheNetworkFailsAndRedialRings() throws Exception {
		registered("13800001617");
		TestApp.await(() -> !SipLoginUtil.loginRunning, "SIP log-in still running");
		SipEngine.obtainInstance().getSipService().stopStack();
		ScreenAV.makeCall(app, "13800001618", NgnMediaType.Audio);
		ScreenAV av = Robolectric.buildActivity(ScreenAV.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TextView status = (TextView) av.findViewById(R.id.tv_av_status);
		View redial = av.findViewById(R.id.bt_av_redial);
		TestApp.await(() -> redial.getVisibility() == View.VISIBLE, "no redial offered");
		// With the stack down the call fails with 408 in the status and the redial button is
		// shown.
		assertEquals("呼叫失败 (408)", status.getText().toString());

		SipEngine.obtainInstance().getSipService().register(app, "13800001617", "", false);
		TestApp.await(() -> SipEngine.obtainInstance().getSipService().isRegistered(), "not registered");
		redial.performClick();
		// The button hides as soon as it is clicked and comes back once the new attempt fails.
		assertEquals(View.GONE, redial.getVisibility());
		TestApp.await(() -> redial.getVisibility() == View.VISIBLE, "no redial offered");
		// This time the stack is up but the callee has not registered, so the failure code is 480.
		assertEquals("呼叫失败 (480)", status.getText().toString());
		assertEquals(200, relay("register", "{\"user\":\"13800001618\",\"instance\":\"other\"}"));
		redial.performClick();
		TestApp.await(() -> "对方振铃中".equals(status.getText().toString()), "callee not rung");
	}

	@Test
	public void registrationCheckLogsInAgainWhenTheStackIsDown() throws Exception {
		registered("13800001619");
		TestApp.await(() -> !SipLoginUtil.loginRunning, "SIP log-in still running");
		SipEngine.obtainInstance().getSipService().stopStack();
		// With null arguments the service's launch queues a registration check; the loop finds it
		// among the started services.
		SipIntentService.launch(app, null, null);
		Intent check = shadowOf(app).getNextStartedService();
		while (!SipIntentService.class.getName().equals(check.getComponent().getClassName())) {
			check = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(SipIntentService.class, check).create().startCommand(0, 1);
		TestApp.await(() -> SipEngine.obtainInstance().getSipService().isRegistered(), "not registered again");
	}

	@Test
	public void mountedCardStartsTheStackThatBootDidNot() throws Exception {
		registered("13800001621");
		TestApp.await(() -> !SipLoginUtil.loginRunning, "SIP log-in still running");
		SipEngine.obtainInstance().getSipService().stopStack();
		// Stopping the engine as well means isStarted below can only be true if the mount
		// broadcast started it again.
		SipEngine.obtainInstance().stop();
		// (Robolectric keeps no <data> of a manifest filter, so the file: URI a phone adds is left out)
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		TestApp.await(() -> SipEngine.obtainInstance().getSipService().isRegistered(), "not registered after the card was mounted");
		assertTrue(SipEngine.obtainInstance().isStarted());
	}
}

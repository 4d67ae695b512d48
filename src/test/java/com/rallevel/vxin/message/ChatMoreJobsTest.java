package com.rallevel.vxin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.services.INgnSipService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

import com.app.cache.model.Group;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.group.ui.GroupPersonalSettingActivity;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.message.ui.MessagePicActivity;
import com.rallevel.vxin.message.utils.MessageProcessor;
import com.rallevel.vxin.moremoulde.view.FirewallActivity;
import com.rallevel.vxin.moremoulde.view.MessageRemindActivity;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.api.GroupContactManager;

import testkit.TestApp;

/**
 * More chat jobs (earpiece, push broadcasts, right menu, reminder rules, download on tap), each
 * from its screen, against the back-end stand-in on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreJobsTest {

	/**
	 * The number that the app is logged in as in every test; it is the receiving end of every
	 * relayed message.
	 */
	private static final String ME = "13500200001";
	/**
	 * The contact's number, the sender of every relayed message and the only member of the
	 * one-to-one session that stored() looks up.
	 */
	private static final String OTHER = "13500200002";

	private Application app;

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Files in these tests are written under getExternalFilesDir, so external storage is
		// reported as mounted before anything else runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.start();
		TestApp.signedIn(OTHER);
		// ME is signed in after OTHER, and AccountManager then marks ME as the logged-in user of
		// this application.
		TestApp.signedIn(ME);
		// Resets the static "instance" of SipMsgCacheDao, so this test gets a new cache and does
		// not reuse the one built for the previous test's application.
		TestApp.clear(SipMsgCacheDao.class, "instance");
		AccountManager.getInstance(app).onLoginSuccess(ME, true);
		AppConfig.setHostDomain(app);
		get("/sip/poll?user=" + ME);
		get("/sip/poll?user=" + OTHER);
	}

	/**
	 * idleUntil returns silently when time runs out, so the assertion after each call is what
	 * reports a timeout.
	 */
	private void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Ten seconds of wall time; each round takes at least the 20 ms sleep, so there are at
		// most about 500 rounds.
		long deadline = System.currentTimeMillis() + 10000;
		do {
			// Moves the paused main looper's clock on by 20 ms and runs whatever falls due, so
			// delayed posts fire after enough rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			// The real sleep gives background threads such as SIP and HTTP work time to post their
			// results before the next check.
			Thread.sleep(20);
		} while (System.currentTimeMillis() < deadline);
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1" + path).openStream()) {
			// The "\A" delimiter makes Scanner return the whole stream as a single token; an empty
			// body makes next() throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static void post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
		// Writing a body turns the request into a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		// getResponseCode sends the request and reads the status, so a back end that rejects the
		// post fails the test right here.
		assertEquals(200, c.getResponseCode());
	}

	/** As CardShowActivity opens a one-to-one chat with OTHER, the chat being the front task. */
	private MessageChatActivity openChat() throws InterruptedException {
		Record contact = new Record();
		contact.setName("老王");
		contact.setPhoneNum(OTHER);
		// Puts OTHER into the static selectedMembers map under the same name that the intent
		// passes as contactName.
		AddMemberBaseActivity.selectedMembers.put("老王", contact);
		// sessionType 0 marks a one-to-one chat, and contactAddress is OTHER's number.
		Intent intent = new Intent(app, MessageChatActivity.class).putExtra("contactName", "老王")
				.putExtra("sessionType", 0).putExtra("contactAddress", OTHER);
		final MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
		// Reports the chat as the top activity of the only running task, so any check of the
		// foreground task finds this screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = chat.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Waits until the send button can be found, meaning the chat's layout is in place.
		idleUntil(() -> chat.findViewById(R.id.msg_chat_send_btn) != null);
		return chat;
	}

	private List<MessageModel> stored() {
		// Looks up the session of the single-contact list [OTHER]; the arguments "0", "0" are the
		// same ones used where the picture test inserts its row.
		String chatId = MsgDbDao.getInstance().getSessionIdByContacts(Collections.singletonList(OTHER), "0", "0");
		// Returns an empty list when no session exists yet, so callers can test isEmpty before
		// calling last().
		return chatId == null ? new ArrayList<MessageModel>() : MsgDbDao.getInstance().getMessageBySessionId(chatId, 0, 100);
	}

	private static MessageModel last(List<MessageModel> list) {
		// Throws on an empty list, so callers check isEmpty first.
		return list.get(list.size() - 1);
	}

	/** A message from OTHER as the message server hands it on (the SIP relay body, the push's content). */
	private static String messageBody(String id, int mediaType, String mediaId, String detail) throws Exception {
		// Text (mediaType 0) goes as Base64 of its UTF-8 bytes without line breaks and with
		// detailEncoded "1"; for example "hi" becomes "aGk=". Every other type passes detail
		// unchanged with "0".
		JSONObject message = new JSONObject().put("mediaId", mediaId).put("mediaName", "").put("mediaType", mediaType)
				.put("mediaDetail", mediaType == 0 ? Base64.encodeToString(detail.getBytes("UTF-8"), Base64.NO_WRAP) : detail)
				.put("detailEncoded", mediaType == 0 ? "1" : "0");
		// The inner message is stored as a JSON string inside the outer object. sessionId joins
		// OTHER and ME, giving "1350020000213500200001".
		return new JSONObject().put("messageId", id).put("receiveTelnum", ME).put("status", 0)
				.put("message", message.toString()).put("srcMobile", OTHER).put("sessionId", OTHER + ME)
				.put("messageType", 1).put("appTimestamp", System.currentTimeMillis()).put("sessionType", 0).toString();
	}

	private void arrives(String id, int mediaType, String mediaId, String detail) throws Exception {
		// Wraps the body in a from/to envelope for the SIP relay; callers run sipOnline first, so
		// ME is registered to receive it.
		post("/sip/message", new JSONObject().put("from", OTHER).put("to", ME)
				.put("body", messageBody(id, mediaType, mediaId, detail)).toString());
	}

	private void sipOnline() throws Exception {
		// Starting NativeService with flags 0 and start id 1 creates the SIP engine that the next
		// line reads.
		Robolectric.buildService(NativeService.class).create().startCommand(0, 1);
		INgnSipService sip = SipEngine.obtainInstance().getSipService();
		sip.register(app, ME, "", false);
		// Waits for registration; like every idleUntil call, this one does not fail on timeout.
		idleUntil(sip::isRegistered);
	}

	@Test
	public void voicePlaysThroughTheEarpieceWhenThePhoneIsHeldToTheEar() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// The maximum range is 5, so a reading of 0 means near and a reading of 5 means nothing
		// close.
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(sensors).addSensor(proximity);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		MessageChatActivity chat = openChat();
		// The sensor is added before openChat because the chat registers its listener while it is
		// being set up.
		assertTrue(shadowOf(sensors).hasListener(chat, proximity));
		// Near (0) switches audio to MODE_IN_CALL, which is the earpiece.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 0f }).build());
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		// At the maximum range (5), audio goes back to MODE_NORMAL.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 5f }).build());
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		// "Earpiece" switched on in the reminder settings: away from the ear too.
		Activity remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
		((CompoundButton) remind.findViewById(R.id.sw_voice)).setChecked(true);
		// With sw_voice checked, the same far reading now keeps MODE_IN_CALL.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 5f }).build());
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
	}

	@Test
	public void socketPushOfAMessageIsStoredAndShownInTheOpenChat() throws Exception {
		MessageChatActivity chat = openChat();
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		// The row count taken before the push; a growth by exactly one shows the push added a
		// single row.
		int before = list.getAdapter().getCount();
		// As the socket-push service broadcasts what it receives to the app's receivers.
		app.sendBroadcast(new Intent("com.callarix.socketpush.action.pushmessage")
				.putExtra("message_content", messageBody("p-1", 0, "0", "推送来的")));
		// Waits for the adapter to grow, which needs both the receiver and the list refresh to
		// have run.
		idleUntil(() -> list.getAdapter().getCount() > before);
		assertEquals("推送来的", last(stored()).getContent());
		assertEquals(before + 1, list.getAdapter().getCount());
		// The same push again is dropped.
		app.sendBroadcast(new Intent("com.callarix.socketpush.action.pushmessage")
				.putExtra("message_content", messageBody("p-1", 0, "0", "推送来的")));
		// A fixed 500 ms of looper time, because nothing is expected to change when the duplicate
		// is dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The duplicate carries the same messageId, "p-1"; the count is 1 because logIn started
		// this test with no stored messages for the session.
		assertEquals(1, stored().size());
		// The push channel refuses the token: a new one is applied for and the messages carry it.
		String token = MsgManager.TOKEN;
		app.sendBroadcast(new Intent("com.callarix.socketpush.action.tokenError"));
		idleUntil(() -> !token.equals(MsgManager.TOKEN));
		// Repeats the wait's condition, because idleUntil itself never fails.
		assertFalse(token.equals(MsgManager.TOKEN));
	}

	@Test
	public void rightMenuOpensTheContactsCardThePersonalSettingsAndTheAlbum() throws Exception {
		MessageChatActivity chat = openChat();
		ListView members = (ListView) chat.findViewById(R.id.xlistView);
		// Waits for at least four rows: the header, the add row, ME and OTHER.
		idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 4);
		// Rows: the header, the add-member row, then me and the contact.
		members.performItemClick(null, 3, 3);
		// The card is opened through startActivity, and its Record extra "compayContact" must
		// carry OTHER's number.
		Intent card = shadowOf(chat).getNextStartedActivity();
		assertEquals(OTHER, ((Record) card.getSerializableExtra("compayContact")).getPhoneNum());
		chat.findViewById(R.id.iv_setting_bt).performClick();
		Intent settings = shadowOf(chat).getNextStartedActivity();
		assertEquals(GroupPersonalSettingActivity.class.getName(), settings.getComponent().getClassName());
		// The personal settings screen receives the partner's number under "recievePhone".
		assertEquals(OTHER, settings.getStringExtra("recievePhone"));
		// A picture in the chat (as the receive path stores it): the album lists it by date.
		MessageModel picture = new MessageModel();
		// Uses the same session lookup as stored(), so the picture belongs to this chat.
		picture.setSessionId(MsgDbDao.getInstance().getSessionIdByContacts(Collections.singletonList(OTHER), "0", "0"));
		picture.setMessageId("pic-1");
		picture.setWho(OTHER);
		picture.setCategory(1);
		picture.setMsgType(1);
		picture.setMsgStatus(1);
		picture.setMediaResource(new File(app.getExternalFilesDir(null), "p.jpg").getPath());
		picture.setTime(System.currentTimeMillis());
		// Inserts straight into the database, as the receive path would; no file is written at
		// that path.
		MsgDbDao.getInstance().insertMessageSingle(app, picture, null, null);
		// Drains every start-for-result recorded so far, so the next one read is the album's.
		while (shadowOf(chat).getNextStartedActivityForResult() != null) {
		}
		chat.findViewById(R.id.ll_group_album_bt).performClick();
		idleUntil(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MessagePicActivity.class.getName(), album.getComponent().getClassName());
		// Builds the album from the exact intent that the chat sent.
		Activity albumScreen = Robolectric.buildActivity(MessagePicActivity.class, album).setup().get();
		ListView days = (ListView) albumScreen.findViewById(R.id.picListView);
		// A single picture, stored now, makes exactly one date row.
		assertEquals(1, days.getAdapter().getCount());
	}

	@Test
	public void aVideoCellRecycledInEditModeShowsItsOwnItemsSelection() throws Exception {
		ArrayList<MessageModel> videos = new ArrayList<MessageModel>();
		for (String id : new String[] { "v-1", "v-2" }) {
			MessageModel video = new MessageModel();
			video.setMessageId(id);
			// Both items use category 4 and are stamped now, so they fall in the same period and
			// share one grid.
			video.setCategory(4);
			video.setMediaResource(new File(app.getExternalFilesDir(null), id + ".mp4").getPath());
			video.setTime(System.currentTimeMillis());
			videos.add(video);
		}
		// editMode is static, so it is set to false before the screen is built and no earlier
		// test's value carries over.
		com.rallevel.vxin.message.ui.MessageVideoActivity.editMode = false;
		Activity screen = Robolectric.buildActivity(com.rallevel.vxin.message.ui.MessageVideoActivity.class,
				new Intent().putExtra("msgMediaItems", videos)).setup().get();
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		ListView days = (ListView) screen.findViewById(R.id.picListView);
		// Row 0's child grid holds both videos.
		android.widget.GridView cells = (android.widget.GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.child_grid);
		// the first video is picked, then its cell is scrolled over to the second
		android.view.View cell = cells.getAdapter().getView(0, null, cells);
		// Picks v-1 through its image.
		cell.findViewById(R.id.image).performClick();
		// Rebinds the same view to v-2, as scrolling would.
		cells.getAdapter().getView(1, cell, cells);
		// The isselected image must show the plain checkbox drawable. Drawables are compared by
		// ConstantState because each getDrawable call returns a new object.
		assertSame(screen.getDrawable(R.drawable.checkbox).getConstantState(),
				((android.widget.ImageView) cell.findViewById(R.id.isselected)).getDrawable().getConstantState());
	}

	@Test
	public void aFoldedPeriodsRowReusedForAnotherPeriodShowsThatPeriodUnfolded() throws Exception {
		ArrayList<MessageModel> items = new ArrayList<MessageModel>();
		for (int days : new int[] { 0, 10 }) {
			MessageModel item = new MessageModel();
			item.setMessageId("m-" + days);
			item.setCategory(1);
			item.setMediaResource(new File(app.getExternalFilesDir(null), days + ".jpg").getPath());
			// Offsets of 0 and 10 days: 10 × 86,400,000 ms = 864,000,000 ms earlier, which puts
			// the second item in a different period.
			item.setTime(System.currentTimeMillis() - days * 86400000L);
			items.add(item);
		}
		com.rallevel.vxin.message.ui.MessageVideoActivity.editMode = false;
		for (Class<? extends Activity> type : java.util.Arrays.asList(MessagePicActivity.class,
				com.rallevel.vxin.message.ui.MessageVideoActivity.class, com.rallevel.vxin.message.ui.MessageFileActivity.class)) {
			Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("msgMediaItems", items)).setup().get();
			ListView periods = (ListView) screen.findViewById(R.id.picListView);
			// The file screen lists its items in list_view, while the picture and video screens
			// use child_grid.
			int body = type == com.rallevel.vxin.message.ui.MessageFileActivity.class ? R.id.list_view : R.id.child_grid;
			android.view.View row = periods.getAdapter().getView(0, null, periods);
			// Tapping row 0's date header folds that period, so its body is GONE.
			row.findViewById(R.id.ll_date).performClick();
			assertEquals(android.view.View.GONE, row.findViewById(body).getVisibility());
			// the folded week's row is scrolled over to the unfolded older period
			periods.getAdapter().getView(1, row, periods);
			// The screen's name is the assertion message, so a failure tells which of the three
			// screens broke.
			assertEquals(type.getSimpleName(), android.view.View.VISIBLE, row.findViewById(body).getVisibility());
		}
	}

	/** Waits for the message id to be stored, then 600 ms more for its reminder (400 ms later). */
	private void remindedOf(String id) throws Exception {
		// The text is the id itself, so the id can be matched against the stored content.
		arrives(id, 0, "0", id);
		// The isEmpty check comes first because last() throws on an empty list.
		idleUntil(() -> !stored().isEmpty() && id.equals(last(stored()).getContent()));
		// The real sleep lets background handlers finish before the looper clock moves 600 ms,
		// which covers the 400 ms delay.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** The logged-in user makes a group with OTHER, as the group screens do; returns its id. */
	private String makeGroup(String name) throws Exception {
		Record member = new Record();
		member.setPhoneNum(OTHER);
		member.setName("老王");
		// A one-element array, because the callback lambda can only write to an effectively final
		// variable.
		final Result[] made = new Result[1];
		GroupContactManager.getInstance().addGroup(app, name, null, Collections.singletonList(member), null, r -> made[0] = r);
		idleUntil(() -> made[0] != null);
		final List[] groups = new List[1];
		// After creating the group, fetches ME's groups and matches on name, since addGroup's
		// result is not read for the id.
		GroupContactManager.getInstance().getGroups(app, true, ME, r -> groups[0] = (List) r.getData());
		idleUntil(() -> groups[0] != null);
		for (Object g : groups[0]) {
			if (name.equals(((Group) g).getGroupName())) {
				return ((Group) g).getGroupId();
			}
		}
		// Fails the test when no group with that name came back.
		throw new AssertionError("no group " + name);
	}

	/** A text from OTHER in the group arrives; waits for it to be stored and reminded of. */
	private void inGroup(String groupId, String id) throws Exception {
		// Reuses the one-to-one body but replaces sessionId with the group's id and sets
		// sessionType to 1.
		String body = new JSONObject(messageBody(id, 0, "0", id)).put("sessionId", groupId).put("sessionType", 1).toString();
		post("/sip/message", new JSONObject().put("from", OTHER).put("to", ME).put("body", body).toString());
		// Waits until the group has a local chat id and its newest message is this id.
		idleUntil(() -> MsgDbDao.getInstance().getChatIdBySessionId(groupId) != null && id.equals(
				last(MsgDbDao.getInstance().getMessageBySessionId(MsgDbDao.getInstance().getChatIdBySessionId(groupId), 0, 100)).getContent()));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void arrivingMessageRingsVibratesOrStaysSilentAsTheSettingsSay() throws Exception {
		// Every media source reports a 1000 ms duration with no preparation delay, so a ring ends
		// after 1000 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The phone's notification volume is up.
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		ShadowVibrator shaken = shadowOf(vibrator);
		MessageChatActivity chat = openChat();
		sipOnline();
		// No ring of an earlier test still playing.
		MessageProcessor.ringtoneEnabled = true;
		// Everything on: rings and vibrates.
		long[] shake = shaken.getPattern();
		remindedOf("r-1");
		// While the ring plays, ringtoneEnabled is false.
		assertFalse(MessageProcessor.ringtoneEnabled);
		assertNotSame(shake, shaken.getPattern());
		// The reminder is checked through the notification with id 520.
		assertNotNull(shadowOf(notes).getNotification(520));
		// 1100 ms is more than the 1000 ms duration, so the ring ends and ringtoneEnabled is true
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(MessageProcessor.ringtoneEnabled);
		// Vibration off for this chat in its right menu: rings only.
		chat.findViewById(R.id.ll_notice_vibrate_bt).performClick();
		shake = shaken.getPattern();
		remindedOf("r-2");
		assertFalse(MessageProcessor.ringtoneEnabled);
		// The same pattern object means no new vibration was started.
		assertSame(shake, shaken.getPattern());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Clicks the toggle again so vibration is back on for the later steps.
		chat.findViewById(R.id.ll_notice_vibrate_bt).performClick();
		// Quiet hours that hold this minute: shown, but no ring or vibration.
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		// The window runs from the current minute to 23:59. When it is already 23:59, the end
		// becomes 00:00 so the window does not start and end on the same minute.
		app.getSharedPreferences("vxin_preferences", 0).edit().putString("forbid_start_1", now).putString("forbid_end_1", "23:59".equals(now) ? "00:00" : "23:59").commit();
		Activity quiet = Robolectric.buildActivity(FirewallActivity.class).setup().get();
		((CompoundButton) quiet.findViewById(R.id.sw_forbid)).setChecked(true);
		shake = shaken.getPattern();
		// Clears earlier notifications, so the next check sees only the one this message posts.
		notes.cancelAll();
		remindedOf("r-3");
		// ringtoneEnabled staying true shows that no ring started.
		assertTrue(MessageProcessor.ringtoneEnabled);
		assertSame(shake, shaken.getPattern());
		// Quiet hours still let the message show its notification.
		assertNotNull(shadowOf(notes).getNotification(520));
		// A group muted in its personal settings: nothing; the group's other messages are shown.
		((CompoundButton) quiet.findViewById(R.id.sw_forbid)).setChecked(false);
		String groupId = makeGroup("提醒群");
		// Opens the group's settings the way the chat does, with isChatEnter set and isPersonal
		// false.
		Activity groupSettings = Robolectric.buildActivity(GroupPersonalSettingActivity.class, new Intent(app, GroupPersonalSettingActivity.class)
				.putExtra("isChatEnter", true).putExtra("groupId", groupId).putExtra("isPersonal", false)).setup().get();
		((CompoundButton) groupSettings.findViewById(R.id.cb_check_forbid)).setChecked(true);
		notes.cancelAll();
		inGroup(groupId, "g-1");
		// The muted group posts no notification.
		assertNull(shadowOf(notes).getNotification(520));
		((CompoundButton) groupSettings.findViewById(R.id.cb_check_forbid)).setChecked(false);
		inGroup(groupId, "g-2");
		// After unmuting, the next group message is reminded of again.
		assertNotNull(shadowOf(notes).getNotification(520));
		// Reminders off: nothing at all.
		Activity remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
		((CompoundButton) remind.findViewById(R.id.sw_remind)).setChecked(false);
		notes.cancelAll();
		remindedOf("r-4");
		// With sw_remind off, this one-to-one message posts no notification.
		assertNull(shadowOf(notes).getNotification(520));
	}

	@Test
	public void fileFromTheContactIsDownloadedWhenTapped() throws Exception {
		File doc = new File(app.getExternalFilesDir(null), "周报.txt");
		// "周一开会" is 4 characters of 3 UTF-8 bytes each, 12 bytes in all, which matches the "12B"
		// size sent below.
		Files.write(doc.toPath(), "周一开会".getBytes("UTF-8"));
		MessageChatActivity chat = openChat();
		// ME sends the file (as the file pickers hand it back); the upload gives its media id.
		chat.findViewById(R.id.msg_chat_send_file_btn).performClick();
		ArrayList<OfficeFileItem> picked = new ArrayList<OfficeFileItem>();
		picked.add(new OfficeFileItem("周报.txt", doc.getPath(), 4, "12B"));
		// Answers the picker that the send-file button started, with the chosen list under
		// "OfficeFileModel_List".
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("OfficeFileModel_List", picked));
		// Waits until the sent message's status leaves 0, after which its media content holds the
		// id from the upload.
		idleUntil(() -> !stored().isEmpty() && last(stored()).getMsgStatus() != 0);
		String mediaId = last(stored()).getMediaContent();
		get("/sip/poll?user=" + OTHER);
		// OTHER sends it back: it arrives undownloaded.
		sipOnline();
		// Type 5 is not Base64-encoded, so the name|size|4 detail arrives exactly as written.
		arrives("f-1", 5, mediaId, "周报.txt|12B|4");
		idleUntil(() -> stored().size() == 2);
		MessageModel received = last(stored());
		assertEquals(5, received.getCategory());
		// Received files are not fetched on arrival, so no file exists at the media path yet.
		assertFalse(received.getMediaResource() != null && new File(received.getMediaResource()).isFile());
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		// Waits for at least four rows, since the list holds rows other than messages.
		idleUntil(() -> list.getAdapter().getCount() >= 4);
		int row = 0;
		// Skips entries that are not MessageModel and stops at the row whose id is "f-1".
		while (!(list.getAdapter().getItem(row) instanceof MessageModel) || !"f-1".equals(((MessageModel) list.getAdapter().getItem(row)).getMessageId())) {
			row++;
		}
		// A freshly built row view is enough, because the click handler belongs to that row's file
		// view.
		list.getAdapter().getView(row, null, list).findViewById(R.id.msg_conversation_item_rec_file).performClick();
		// Confirms the download dialog that the tap opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idleUntil(() -> last(stored()).getMediaResource() != null && new File(last(stored()).getMediaResource()).isFile());
		// Checks that the downloaded bytes are the ones ME uploaded.
		assertEquals("周一开会", new String(Files.readAllBytes(new File(last(stored()).getMediaResource()).toPath()), "UTF-8"));
		// The file keeps the name that it was sent under.
		assertEquals("周报.txt", new File(last(stored()).getMediaResource()).getName());
	}
}

/*
 * Drives MessageChatActivity as a user would, one test per job: sending text, picture, file,
 * place, voice and video; receiving texts and pictures over SIP; notifications, paging and search;
 * group chats; resend; copy, delete and forward from the context menu; and group changes pushed by
 * the owner. logIn signs both users in, opens ME's message store and polls each user's relay queue
 * so it starts empty. A sent message is read back from MsgDbDao through stored and sent, and what
 * the server passed on is read through queuedFor, which polls the relay at 127.0.0.1. Incoming
 * traffic is posted to /sip/message and reaches the app once sipOnline has registered ME.
 * idleUntil advances the main looper in 20 ms steps while background threads run in real time.
 */
package com.rallevel.vxin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.services.INgnSipService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import com.app.cache.model.Group;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.api.MsgManager;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.service.ListenNetStateService;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.app.ui.MsgMapActivity;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.group.ui.GroupBgSettingActivity;
import com.rallevel.vxin.group.ui.GroupRingSettingActivity;
import com.rallevel.vxin.group.ui.SearchMemberActivity;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.message.ui.FileSelectorActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.api.GroupContactManager;

import testkit.TestApp;


/**
 * The chat jobs, each from the screen that starts it: MessageChatActivity opened as the app opens
 * it, driven like a user, against the back-end stand-in on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	/**
	 * ME is the phone under test; OTHER and THIRD are the contacts whose relay queues the tests
	 * read.
	 */
	private static final String ME = "13500100001";
	private static final String OTHER = "13500100002";
	private static final String THIRD = "13500100003";

	private Application app;

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The phone has its SD card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Back end on port 80 and the app's singletons of an earlier test dropped; both users
		// logged in, ME last, as the log-in screen does it on success.
		TestApp.start();
		TestApp.signedIn(OTHER);
		TestApp.signedIn(ME);
		// SipMsgCacheDao's instance is cleared so this test starts with a new one.
		TestApp.clear(SipMsgCacheDao.class, "instance");
		// Opens ME's message store (AppConfig.delDataAfterLogined).
		AccountManager.getInstance(app).onLoginSuccess(ME, true);
		// The server addresses, as the main screen sets them on start.
		AppConfig.setHostDomain(app);
		// Fresh phones: nothing waits for them on the relay from an earlier test.
		poll(ME);
		poll(OTHER);
		poll(THIRD);
	}

	/**
	 * Runs the main looper, its clock going with the app's threads, until done says so (10 s at
	 * most).
	 */
	private void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The deadline is in real time. On timeout the loop just returns, and the caller's next
		// assertion reports the failure.
		long deadline = System.currentTimeMillis() + 10000;
		do {
			// 20 ms of looper time and then 20 ms of real sleep, so posted delays and background
			// threads advance together.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < deadline);
	}

	private JSONArray poll(String user) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/sip/poll?user=" + user).openStream()) {
			// The \A delimiter makes the whole reply one token; the reply is a JSON array of the
			// queued messages.
			return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** As CardShowActivity opens a one-to-one chat with a contact. */
	private MessageChatActivity openChatWith(String name, String address) throws InterruptedException {
		Record contact = new Record();
		contact.setName(name);
		contact.setPhoneNum(address);
		// selectedMembers is static, so the contact stays in it for the screens opened later in
		// the same test.
		AddMemberBaseActivity.selectedMembers.put(name, contact);
		Intent intent = new Intent(app, MessageChatActivity.class);
		intent.putExtra("contactName", name);
		// sessionType 0 opens a one-to-one chat; the group tests pass 1.
		intent.putExtra("sessionType", 0);
		intent.putExtra("contactAddress", address);
		return open(intent);
	}

	/** Starts the chat screen as the front task, as the phone shows it. */
	private MessageChatActivity open(Intent intent) throws InterruptedException {
		final MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
		// A task list with the chat on top, so code that asks for the top task finds the chat in
		// front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = chat.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// The send button appears only once the chat's fragment is in place, which can take
		// several looper turns after setup.
		idleUntil(() -> chat.findViewById(R.id.msg_chat_send_btn) != null);
		return chat;
	}

	/** The messages of the chat with the given number, oldest first. */
	private List<MessageModel> stored(String number) {
		// The session is looked up by its one contact number. If there is no session yet, the
		// result is an empty list rather than null.
		String chatId = MsgDbDao.getInstance().getSessionIdByContacts(Collections.singletonList(number), "0", "0");
		// Up to 100 rows from offset 0, enough for every test here, including the 25-row history.
		return chatId == null ? new ArrayList<MessageModel>() : MsgDbDao.getInstance().getMessageBySessionId(chatId, 0, 100);
	}

	/** Waits until the newest message of the chat has left the sending state; returns it. */
	private MessageModel sent(final String number) throws InterruptedException {
		// Status 0 means still sending. The wait ends on any other status, such as the 1 or -1
		// that the tests assert.
		idleUntil(() -> !stored(number).isEmpty() && last(stored(number)).getMsgStatus() != 0);
		return last(stored(number));
	}

	private static MessageModel last(List<MessageModel> list) {
		return list.get(list.size() - 1);
	}

	/** The message that the relay holds for user, as that user's SIP stand-in would fetch it. */
	private JSONObject queuedFor(String user) throws Exception {
		JSONArray queued = poll(user);
		// Exactly one queued message is allowed, so an extra send fails here. Its body field holds
		// the message JSON as a string.
		assertEquals(1, queued.length());
		return new JSONObject(queued.getJSONObject(0).getString("body"));
	}

	@Test
	public void textTypedInAOneToOneChatIsSentAndQueuedForTheContact() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		assertEquals(1, MsgDbDao.getInstance().queryMessageSessionByTel(ME).size());
		((EditText) chat.findViewById(R.id.msg_chat_input_content_edit)).setText("你好");
		chat.findViewById(R.id.msg_chat_send_btn).performClick();
		MessageModel m = sent(OTHER);
		assertEquals(1, m.getMsgStatus());
		assertEquals("你好", m.getContent());
		assertEquals("", ((EditText) chat.findViewById(R.id.msg_chat_input_content_edit)).getText().toString());
		JSONObject body = queuedFor(OTHER);
		assertEquals(ME, body.getString("srcMobile"));
		assertEquals(m.getMessageId(), body.getString("messageId"));
	}

	/** Hands the result of the screen that the chat started for a result back to the chat. */
	private Intent started(MessageChatActivity chat, Class<?> screen) {
		// Only starts made for a result appear here, so a plain startActivity fails the not-null
		// check.
		ShadowActivity.IntentForResult next = shadowOf(chat).getNextStartedActivityForResult();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		return next.intent;
	}

	/** Picks a picture in the chat's album screen (tapped, 原图 ticked, 完成); returns the message once it has left. */
	private MessageModel sendPicture(MessageChatActivity chat) throws Exception {
		String picture = TestApp.photo("photo.jpg");
		chat.findViewById(R.id.msg_chat_add_funtion_btn).performClick();
		chat.findViewById(R.id.msg_chat_get_photo_btn).performClick();
		Intent picker = started(chat, ShowImageActivity.class);
		ShowImageActivity album = Robolectric.buildActivity(ShowImageActivity.class, picker).setup().get();
		android.widget.GridView grid = album.findViewById(R.id.child_grid);
		// The photo is clicked at position 1, so the grid must show at least two children first.
		idleUntil(() -> grid.getChildCount() > 1);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		album.findViewById(R.id.cb_yuantou).performClick();
		album.findViewById(R.id.tv_finish).performClick();
		// The album's result must name exactly the one picked path and carry the 原图 flag as true.
		Intent result = shadowOf(album).getResultIntent();
		assertEquals(Arrays.asList(picture), result.getStringArrayListExtra("pic_list"));
		// The 原图 choice under the name that the chat reads.
		assertTrue(result.getBooleanExtra("isYuantu", false));
		// Hands the album's result to the chat as its activity result, which starts the upload and
		// the send.
		shadowOf(chat).receiveResult(picker, shadowOf(album).getResultCode(), result);
		return sent(OTHER);
	}

	@Test
	public void pickedPictureIsUploadedAndHandedToTheContact() throws Exception {
		MessageModel m = sendPicture(openChatWith("老王", OTHER));
		assertEquals(1, m.getCategory());
		assertEquals(1, m.getMsgStatus());
		JSONObject message = new JSONObject(queuedFor(OTHER).getString("message"));
		assertEquals(1, message.getInt("mediaType"));
		assertEquals(m.getMediaContent(), message.getString("mediaId"));
	}

	@Test
	public void pictureFromTheContactIsDownloadedOnArrivalAndShown() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		String mediaId = sendPicture(chat).getMediaContent();
		// Empties OTHER's queue of ME's picture, so it does not count later.
		poll(OTHER);
		sipOnline();
		// The contact sends the same picture back, as the server hands an upload on.
		JSONObject message = new JSONObject().put("mediaId", mediaId).put("mediaName", "photo.jpg")
				.put("mediaType", 1).put("mediaDetail", "{40,30}").put("detailEncoded", "0");
		JSONObject body = new JSONObject().put("messageId", "m-5").put("receiveTelnum", ME).put("status", 0)
				.put("message", message.toString()).put("srcMobile", OTHER).put("sessionId", ME + OTHER)
				.put("messageType", 1).put("appTimestamp", System.currentTimeMillis()).put("sessionType", 0);
		// The relay gets the message for ME wrapped with from and to; ME must be registered by
		// sipOnline above for it to arrive.
		post("/sip/message", new JSONObject().put("from", OTHER).put("to", ME).put("body", body.toString()).toString());
		// Two rows: ME's sent picture and the one coming back.
		idleUntil(() -> shown(chat).size() == 2);
		MessageModel received = last(shown(chat));
		assertEquals(1, received.getMsgType());
		assertEquals(1, received.getCategory());
		// getMediaResource is the local path that the download on arrival wrote; the file must
		// exist and hold data.
		File file = new File(received.getMediaResource());
		assertTrue(file.getPath(), file.isFile());
		assertTrue(file.length() > 0);
	}

	@Test
	public void fileChosenInTheFilePickersIsUploadedAndHandedToTheContact() throws Exception {
		File dir = new File(FileSelectorActivity.DOWNLOAD_DIR);
		dir.mkdirs();
		File doc = new File(dir, "plan.txt");
		// 20000 bytes, so the download reports progress before it has received everything.
		byte[] text = new byte[20000];
		Arrays.fill(text, (byte) 'x');
		Files.write(doc.toPath(), text);
		MessageChatActivity chat = openChatWith("老王", OTHER);
		chat.findViewById(R.id.msg_chat_send_file_btn).performClick();
		Intent dirs = started(chat, FileDirSelectorActivity.class);
		FileDirSelectorActivity dirScreen = Robolectric.buildActivity(FileDirSelectorActivity.class, dirs).setup().get();
		// Choosing the download folder starts the file list for a result; that intent is used to
		// build the file screen.
		dirScreen.findViewById(R.id.downfile_dir).performClick();
		ShadowActivity.IntentForResult files = shadowOf(dirScreen).getNextStartedActivityForResult();
		FileSelectorActivity fileScreen = Robolectric.buildActivity(FileSelectorActivity.class, files.intent).setup().get();
		ListView list = (ListView) fileScreen.findViewById(R.id.fileListView);
		int row = -1;
		// Scans every row; the last row named plan.txt wins, and row stays -1 if none matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((com.rallevel.vxin.message.call.OfficeFileItem) list.getAdapter().getItem(i)).getName().equals("plan.txt")) {
				row = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		fileScreen.findViewById(R.id.fileSend).performClick();
		// Results are passed back by hand, first from the file screen to the folder screen, then
		// from the folder screen to the chat, because no real activity stack delivers them.
		shadowOf(dirScreen).receiveResult(files.intent, shadowOf(fileScreen).getResultCode(), shadowOf(fileScreen).getResultIntent());
		assertTrue(dirScreen.isFinishing());
		shadowOf(chat).receiveResult(dirs, shadowOf(dirScreen).getResultCode(), shadowOf(dirScreen).getResultIntent());
		MessageModel m = sent(OTHER);
		assertEquals(5, m.getCategory());
		assertEquals(1, m.getMsgStatus());
		JSONObject message = new JSONObject(queuedFor(OTHER).getString("message"));
		assertEquals(5, message.getInt("mediaType"));
		// mediaDetail starts with the file name followed by '|'.
		assertTrue(message.getString("mediaDetail"), message.getString("mediaDetail").startsWith("plan.txt|"));
		// fetched back, its progress reaches the callback as (size, received), as the screens' bars read it
		List<long[]> progress = Collections.synchronizedList(new ArrayList<long[]>());
		// An array of one, so the anonymous callback can store its result.
		com.callarix.message.bean.CallbackModel[] fetched = new com.callarix.message.bean.CallbackModel[1];
		new com.callarix.message.api.MsgController(app).downloadMedia(m, m.getSessionId(), new com.callarix.message.api.ChatCallback() {
			@Override
			public void onResult(com.callarix.message.bean.CallbackModel model) {
				fetched[0] = model;
			}

			@Override
			public void Download_cb(long size, long received) {
				progress.add(new long[] { size, received });
			}
		});
		idleUntil(() -> fetched[0] != null);
		assertEquals(0, fetched[0].getResultCode());
		// The first progress report gives the full size of 20000 and a received count below it, so
		// a bar would show a partial step.
		assertEquals(20000, progress.get(0)[0]);
		assertTrue(progress.get(0)[1] < 20000);
	}

	@Test
	public void placePickedOnTheMapIsSentAsALocation() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		chat.findViewById(R.id.msg_chat_get_loc_btn).performClick();
		Intent map = started(chat, MsgMapActivity.class);
		Activity mapScreen = Robolectric.buildActivity(MsgMapActivity.class, map).setup().get();
		// The right text menu confirms the place and finishes the map screen with its result.
		mapScreen.findViewById(R.id.ll_right_text_menu).performClick();
		idleUntil(() -> mapScreen.isFinishing());
		shadowOf(chat).receiveResult(map, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());
		MessageModel m = sent(OTHER);
		assertEquals(6, m.getCategory());
		assertEquals(1, m.getMsgStatus());
		assertEquals(6, new JSONObject(queuedFor(OTHER).getString("message")).getInt("mediaType"));
	}

	private void post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		// Any status other than 200 fails the test at once.
		assertEquals(200, c.getResponseCode());
	}

	/** A text from another user, as the message server hands it to the receiver's SIP relay queue. */
	private void textFrom(String from, String to, String id, String text) throws Exception {
		// The text travels as Base64 in mediaDetail with detailEncoded "1"; mediaId and mediaType
		// are 0.
		JSONObject message = new JSONObject().put("mediaId", 0).put("mediaName", "").put("mediaType", 0)
				.put("mediaDetail", Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP))
				.put("detailEncoded", "1");
		// The session id of a one-to-one chat is the sender's number followed by the receiver's.
		// Status 0 and messageType 1 go with it.
		JSONObject body = new JSONObject().put("messageId", id).put("receiveTelnum", to).put("status", 0)
				.put("message", message.toString()).put("srcMobile", from).put("sessionId", from + to)
				.put("messageType", 1).put("appTimestamp", System.currentTimeMillis()).put("sessionType", 0);
		post("/sip/message", new JSONObject().put("from", from).put("to", to).put("body", body.toString()).toString());
	}

	/** The SIP service as the app runs it after log-in, registered for ME on the relay. */
	private void sipOnline() throws Exception {
		// startCommand runs the service as if the system had started it, then register is called
		// and the wait lasts until isRegistered is true.
		Robolectric.buildService(NativeService.class).create().startCommand(0, 1);
		INgnSipService sip = SipEngine.obtainInstance().getSipService();
		sip.register(app, ME, "", false);
		idleUntil(sip::isRegistered);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void textFromTheContactArrivesThroughSipAndShowsInTheOpenChat() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		sipOnline();
		// The main screen's network watch starts after the log-in has registered: it drops the
		// registration once and must register again, or nothing reaches the phone.
		Robolectric.buildService(ListenNetStateService.class).create().startCommand(0, 1);
		INgnSipService sip = SipEngine.obtainInstance().getSipService();
		idleUntil(() -> !sip.isRegistered());
		idleUntil(sip::isRegistered);
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		// The count is taken before the text is posted, so exactly one new row is expected
		// afterwards.
		final int before = list.getAdapter().getCount();
		textFrom(OTHER, ME, "m-1", "晚上好");
		idleUntil(() -> list.getAdapter().getCount() > before);
		assertEquals(before + 1, list.getAdapter().getCount());
		MessageModel m = last(stored(OTHER));
		assertEquals("晚上好", m.getContent());
		assertEquals(OTHER, m.getWho());
		// Message type 1 marks a received message.
		assertEquals(1, m.getMsgType());
		// The notification (id 520) comes after the sound check, 400 ms later.
		idleUntil(() -> shadowOf(notifications()).getNotification(520) != null);
		assertNotNull(shadowOf(notifications()).getNotification(520));
	}

	@Test
	public void tappingTheNotificationOfANewMessageOpensItsChat() throws Exception {
		sipOnline();
		textFrom(OTHER, ME, "m-2", "明天见");
		idleUntil(() -> shadowOf(notifications()).getNotification(520) != null);
		Notification n = shadowOf(notifications()).getNotification(520);
		assertNotNull(n);
		// Sending the notification's PendingIntent starts the chat; the looper has to run before
		// the start is recorded.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageChatActivity.class.getName(), next.getComponent().getClassName());
		MessageChatActivity chat = open(next);
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		// The adapter can hold items that are not MessageModel, so each item is checked by type
		// while looking for the text.
		idleUntil(() -> list.getAdapter().getCount() > 2);
		boolean shown = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			shown |= item instanceof MessageModel && "明天见".equals(((MessageModel) item).getContent());
		}
		assertTrue(shown);
	}

	/** 25 texts from OTHER in the chat with OTHER, as the receive path stores them; returns their rows, oldest first. */
	private List<MessageModel> history() throws Exception {
		// Opening and finishing the chat creates the one-to-one session that the rows are stored
		// under.
		openChatWith("老王", OTHER).finish();
		String chatId = MsgDbDao.getInstance().getSessionIdByContacts(Collections.singletonList(OTHER), "0", "0");
		for (int i = 1; i <= 25; i++) {
			MessageModel m = new MessageModel();
			m.setSessionId(chatId);
			m.setMessageId("h" + i);
			m.setWho(OTHER);
			m.setContent("第" + i + "条");
			m.setMsgType(1);
			m.setMsgStatus(0);
			// Times of 1000 to 25000 ms keep the rows in order, with row 1 the oldest.
			m.setTime(1000L * i);
			MsgDbDao.getInstance().insertMessageSingle(app, m, null, null);
		}
		return stored(OTHER);
	}

	/** The chat opened from its row in the session list (MessageListFragment), plus extras. */
	private MessageChatActivity openFromSessionList(String detailId) throws Exception {
		MessageSessionModel session = (MessageSessionModel) MsgDbDao.getInstance()
				.queryMessageSessionByTel(ME).get(0);
		Intent intent = new Intent(app, MessageChatActivity.class);
		intent.putExtra("contactName", session.getName());
		// groupId takes the session's row id, and the other extras come from the same stored
		// session.
		intent.putExtra("groupId", session.getId());
		intent.putExtra("sessionId", session.getSessionId());
		intent.putExtra("receiverTime", session.getNewTime());
		intent.putExtra("contacts", session.getContact());
		intent.putExtra("sessionType", session.getSessionClass());
		intent.putExtra("isNoRead", session.getUnreadCount());
		intent.putExtra("back_title", "消息");
		if (detailId != null) {
			intent.putExtra("detailId", detailId);
		}
		return open(intent);
	}

	/** The messages that the chat's list shows. */
	private static List<MessageModel> shown(MessageChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		List<MessageModel> shown = new ArrayList<MessageModel>();
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MessageModel) {
				shown.add((MessageModel) item);
			}
		}
		return shown;
	}

	@Test
	public void chatFromTheSessionListShowsTheNewestPageAndPullingLoadsOlderOnes() throws Exception {
		history();
		final MessageChatActivity chat = openFromSessionList(null);
		// The first page holds the 20 newest rows: numbers 6 to 25 of the 25.
		idleUntil(() -> shown(chat).size() >= 20);
		assertEquals(20, shown(chat).size());
		assertEquals("第6条", shown(chat).get(0).getContent());
		assertEquals("第25条", last(shown(chat)).getContent());
		// The user pulls the list down: the next page comes two seconds later.
		((com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener) chat.getFragmentManager()
				.findFragmentById(R.id.fragment_container)).onRefresh();
		idleUntil(() -> shown(chat).size() > 20);
		assertEquals(25, shown(chat).size());
		assertEquals("第1条", shown(chat).get(0).getContent());
	}

	@Test
	public void searchHitOpensTheChatWithEverythingFromTheHitOn() throws Exception {
		List<MessageModel> all = history();
		// detailId is the database _id of the third row, so the chat shows from that row to the
		// newest: rows 3 to 25, 23 in all.
		final MessageChatActivity chat = openFromSessionList(all.get(2).get_id() + "");
		idleUntil(() -> shown(chat).size() >= 23);
		assertEquals(23, shown(chat).size());
		assertEquals("第3条", shown(chat).get(0).getContent());
	}

	@Test
	public void keywordSearchOfTheChatHistoryShowsWhoWroteEachHit() throws Exception {
		history();
		// The search screen as the message list's search row opens it (SearchContactsUtil, type 16).
		Intent intent = new Intent(app, SearchMemberActivity.class).putExtra("which_search", 16);
		SearchMemberActivity search = Robolectric.buildActivity(SearchMemberActivity.class, intent).setup().get();
		((EditText) search.findViewById(R.id.search_text)).setText("第7条");
		search.findViewById(R.id.searchIcon).performClick();
		ViewGroup results = (ViewGroup) search.findViewById(R.id.ll_view_Container);
		idleUntil(() -> results.getChildCount() > 0);
		// innerText gathers the text of every result view; a hit must show the contact's name, a
		// full-width colon and the text.
		assertTrue(ShadowView.innerText(results), ShadowView.innerText(results).contains("老王：第7条"));
	}

	/** The logged-in owner makes a group with one member (as the group screens do); returns its id. */
	private String makeGroup(String owner, String with, String name) throws Exception {
		// Arrays of one, so the lambdas can store their results.
		final Result[] made = new Result[1];
		Record member = new Record();
		member.setPhoneNum(with);
		member.setName("成员");
		GroupContactManager.getInstance().addGroup(app, name, null, Arrays.asList(member), null, r -> made[0] = r);
		idleUntil(() -> made[0] != null);
		assertEquals(0, made[0].getCode());
		final List[] groups = new List[1];
		// Takes the id of the owner's group with this name; the last match wins, and null is
		// returned if there is none.
		GroupContactManager.getInstance().getGroups(app, true, owner, r -> groups[0] = (List) r.getData());
		idleUntil(() -> groups[0] != null);
		String groupId = null;
		for (Object g : groups[0]) {
			if (name.equals(((Group) g).getGroupName())) {
				groupId = ((Group) g).getGroupId();
			}
		}
		return groupId;
	}

	/** The group's chat, opened as GroupInfomationActivity opens it. */
	private MessageChatActivity openGroupChat(String groupId, String name) throws Exception {
		Intent intent = new Intent(app, MessageChatActivity.class);
		intent.putExtra("sessionId", groupId);
		intent.putExtra("contactName", name);
		intent.putExtra("sessionType", 1);
		return open(intent);
	}

	@Test
	public void groupChatOpenedFromAGroupSendsToItsMembers() throws Exception {
		String groupId = makeGroup(ME, OTHER, "项目群");
		poll(OTHER);
		MessageChatActivity chat = openGroupChat(groupId, "项目群");
		((EditText) chat.findViewById(R.id.msg_chat_input_content_edit)).setText("大家好");
		chat.findViewById(R.id.msg_chat_send_btn).performClick();
		// Group messages are stored under a chat id looked up from the group id, not by contact
		// number, so stored cannot find them.
		final String chatId = MsgDbDao.getInstance().getChatIdBySessionId(groupId);
		idleUntil(() -> {
			List<MessageModel> l = MsgDbDao.getInstance().getMessageBySessionId(chatId, 0, 20);
			// Index 0 of the first 20 rows is the only message in the group chat.
			return !l.isEmpty() && l.get(0).getMsgStatus() != 0;
		});
		assertEquals(1, ((MessageModel) MsgDbDao.getInstance().getMessageBySessionId(chatId, 0, 20).get(0)).getMsgStatus());
		JSONObject body = queuedFor(OTHER);
		assertEquals(1, body.getInt("sessionType"));
		assertEquals(groupId, body.getString("sessionId"));
	}

	@Test
	public void voiceHeldAndReleasedIsSentAsAVoiceMessage() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		View voice = chat.findViewById(R.id.msg_chat_voice_btn);
		// ACTION_DOWN on the voice button starts recording into the fragment's private mediaPath.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The microphone fills the file that the recorder was given.
		android.app.Fragment fragment = chat.getFragmentManager().findFragmentById(R.id.fragment_container);
		Field path = fragment.getClass().getDeclaredField("mediaPath");
		path.setAccessible(true);
		// A few bytes starting with the AMR header, so the recorded file is not empty.
		Files.write(new File((String) path.get(fragment)).toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		// 1.6 s of real time passes between press and release, more than the one second that
		// voiceOfASecondOrLessIsDropped shows is too short.
		Thread.sleep(1600);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 10, 10, 0));
		MessageModel m = sent(OTHER);
		assertEquals(3, m.getCategory());
		assertEquals(1, m.getMsgStatus());
		JSONObject message = new JSONObject(queuedFor(OTHER).getString("message"));
		assertEquals(3, message.getInt("mediaType"));
		// mediaDetail holds the length as a number, at least 1 here.
		assertTrue(Integer.parseInt(message.getString("mediaDetail")) >= 1);
	}

	@Test
	public void contactPickedForACardFillsTheInput() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		chat.findViewById(R.id.msg_member_info_cart_btn).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(AddSysContactActivity.class.getName(), pick.getComponent().getClassName());
		AddMemberBaseActivity picker = (AddMemberBaseActivity) Robolectric.buildActivity(AddSysContactActivity.class, pick).setup().get();
		Record card = new Record();
		card.setPhoneNum("13900000009");
		card.setName("小李");
		card.setDeselectable(true);
		AddMemberBaseActivity.selectedMembers.put(card.getPhoneNum(), card);
		// onClickEvent is called directly with the title's right view, the picker's confirm.
		picker.onClickEvent(picker.titleRightView);
		shadowOf(Looper.getMainLooper()).idle();
		// The card is written into the input as the name line and the phone line joined by CRLF.
		assertEquals("姓名：小李\r\n手机：13900000009", ((EditText) chat.findViewById(R.id.msg_chat_input_content_edit)).getText().toString());
		assertTrue(picker.isFinishing());
	}

	/** The row view of the message with this content, as the chat's list shows it. */
	private static View row(MessageChatActivity chat, String content) {
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MessageModel && content.equals(((MessageModel) item).getContent())) {
				// A new row view is built for the item, so clicks on it reach the handlers the
				// adapter sets.
				return list.getAdapter().getView(i, null, list);
			}
		}
		// Fails the test when no shown message has this content.
		throw new AssertionError("no row " + content);
	}

	@Test
	public void failedTextIsResentFromItsMark() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		// The server no longer knows the token that the message goes with: the send fails.
		String token = MsgManager.TOKEN;
		// The static TOKEN is swapped so the server refuses the send; it is restored before the
		// resend.
		MsgManager.TOKEN = "expired";
		((EditText) chat.findViewById(R.id.msg_chat_input_content_edit)).setText("收到吗");
		chat.findViewById(R.id.msg_chat_send_btn).performClick();
		// -1 marks the failed send.
		assertEquals(-1, sent(OTHER).getMsgStatus());
		MsgManager.TOKEN = token;
		// The row's failed mark asks whether to resend. After confirming there is still one stored
		// message, now with status 1.
		row(chat, "收到吗").findViewById(R.id.msg_conversation_item_send_failed_img).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
		idleUntil(() -> last(stored(OTHER)).getMsgStatus() == 1);
		assertEquals(1, stored(OTHER).size());
		assertEquals(1, last(stored(OTHER)).getMsgStatus());
		// The queued text is Base64 in mediaDetail and decodes back to what was typed.
		assertEquals("收到吗", new String(Base64Helper.decode(
				new JSONObject(queuedFor(OTHER).getString("message")).getString("mediaDetail")), "UTF-8"));
	}

	/** Picks item of the context menu that a long press on the row of content opens. */
	private static void longPressAndPick(MessageChatActivity chat, String content, int item) {
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat_content);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof MessageModel && content.equals(((MessageModel) o).getContent())) {
				position = i;
			}
		}
		// The menu info names the row's view and position, with an id equal to the position. A
		// missing content leaves position -1.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
				list.getAdapter().getView(position, null, list), position, position);
		// getMenuInfo is overridden to return the row's info, which the fragment reads to find the
		// long-pressed message.
		RoboMenuItem menuItem = new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		chat.getFragmentManager().findFragmentById(R.id.fragment_container).onContextItemSelected(menuItem);
	}

	@Test
	public void messageIsCopiedThenDeletedFromItsMenu() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		sipOnline();
		textFrom(OTHER, ME, "m-3", "会议改到三点");
		idleUntil(() -> shown(chat).size() == 1);
		// Item 4 copies the message and item 6 deletes it, as the clipboard and the empty list
		// then show.
		longPressAndPick(chat, "会议改到三点", 4);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("会议改到三点", clipboard.getText().toString());
		longPressAndPick(chat, "会议改到三点", 6);
		shadowOf(Looper.getMainLooper()).idle();
		// The message is gone both from the list and from the store.
		assertEquals(0, shown(chat).size());
		assertTrue(stored(OTHER).isEmpty());
	}

	@Test
	public void messageForwardedToAContactIsSentInANewChat() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		sipOnline();
		textFrom(OTHER, ME, "m-4", "转给小李");
		idleUntil(() -> shown(chat).size() == 1);
		// THIRD signs in once, then ME again so ME is the current user, and initMessage sets up
		// ME's messages again.
		TestApp.signedIn(THIRD);
		TestApp.signedIn(ME);
		AppConfig.initMessage(app);
		// Item 7 forwards the message, which starts the contact picker.
		longPressAndPick(chat, "转给小李", 7);
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(AddSysContactActivity.class.getName(), pick.getComponent().getClassName());
		AddMemberBaseActivity picker = (AddMemberBaseActivity) Robolectric.buildActivity(AddSysContactActivity.class, pick).setup().get();
		Record to = new Record();
		to.setPhoneNum(THIRD);
		to.setName("小李");
		to.setDeselectable(true);
		AddMemberBaseActivity.selectedMembers.put(THIRD, to);
		picker.onClickEvent(picker.titleRightView);
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the pick starts a new chat with THIRD, and opening that chat sends the
		// forwarded text.
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals(MessageChatActivity.class.getName(), forward.getComponent().getClassName());
		open(forward);
		MessageModel m = sent(THIRD);
		assertEquals(1, m.getMsgStatus());
		assertEquals("转给小李", m.getContent());
		assertEquals(ME, queuedFor(THIRD).getString("srcMobile"));
	}

	private static String title(MessageChatActivity chat) throws Exception {
		// titleView is private, so it is read by reflection.
		Field f = MessageChatActivity.class.getDeclaredField("titleView");
		f.setAccessible(true);
		return ((TextView) f.get(chat)).getText().toString();
	}

	/** Runs on OTHER's phone while ME's is offline: logs OTHER in, runs, logs ME in again. */
	private void onOthersPhone(Callable<Void> action) throws Exception {
		// ME's SIP stack is stopped first, so traffic for ME waits on the relay while OTHER acts.
		NgnEngine.getInstance().getSipService().stopStack();
		TestApp.signedIn(OTHER);
		action.call();
		TestApp.signedIn(ME);
		// After ME signs in again, initMessage sets up ME's message store again.
		AppConfig.initMessage(app);
	}

	private void await(Consumer<ResultCallback> call) throws Exception {
		final Result[] done = new Result[1];
		call.accept(r -> done[0] = r);
		idleUntil(() -> done[0] != null);
		// Code 0 is success; any other code fails the test.
		assertEquals(0, done[0].getCode());
	}

	@Test
	public void groupChangesByItsOwnerReachTheSessionsAndTheOpenChat() throws Exception {
		final String[] groupId = new String[1];
		onOthersPhone(() -> {
			groupId[0] = makeGroup(OTHER, ME, "旧名字");
			return null;
		});
		// The phone comes online: the invitation (addgroup) makes the group's session.
		sipOnline();
		// The addgroup notice creates the session, and its chat id exists once the notice is
		// handled.
		idleUntil(() -> MsgDbDao.getInstance().getChatIdBySessionId(groupId[0]) != null);
		assertNotNull(MsgDbDao.getInstance().getChatIdBySessionId(groupId[0]));
		final MessageChatActivity chat = openGroupChat(groupId[0], "旧名字");
		// Renamed (updgroup): the session and the open chat's title follow.
		onOthersPhone(() -> {
			Group g = new Group();
			g.setGroupId(groupId[0]);
			g.setGroupName("新名字");
			// From OTHER's group edit screen, which takes the result.
			Activity edit = Robolectric.buildActivity(Activity.class).setup().get();
			await(cb -> GroupContactManager.getInstance().editGroup(edit, g, cb));
			return null;
		});
		// sipOnline is needed again because onOthersPhone stopped the stack; the queued updgroup
		// then arrives.
		sipOnline();
		idleUntil(() -> "新名字".equals(MsgDbDao.getInstance().getSessionByGroupID(MsgDbDao.getInstance().getChatIdBySessionId(groupId[0])).getName()));
		assertEquals("新名字", MsgDbDao.getInstance().getSessionByGroupID(MsgDbDao.getInstance().getChatIdBySessionId(groupId[0])).getName());
		assertEquals("新名字", title(chat));
		// Dissolved (delgroup): the open chat closes.
		onOthersPhone(() -> {
			await(cb -> GroupContactManager.getInstance().dissolveGroup(app, groupId[0], cb));
			return null;
		});
		sipOnline();
		idleUntil(chat::isFinishing);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void chatClosesWhenAnotherScreenAsksItTo() throws Exception {
		// A contact card that opens another chat first closes this one.
		final MessageChatActivity chat = openChatWith("老王", OTHER);
		// The chat listens for the closeActivityFlag broadcast and finishes on it.
		app.sendBroadcast(new Intent("closeActivityFlag"));
		idleUntil(chat::isFinishing);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void titleOfAOneToOneChatShowsWhetherTheContactIsOnline() throws Exception {
		// Registers OTHER on the relay, so the chat's online check finds OTHER online.
		post("/sip/register", "{\"user\":\"" + OTHER + "\"}");
		final MessageChatActivity online = openChatWith("老王", OTHER);
		// The title ends in a bracketed state once the check has answered. A reflection error
		// counts as not yet.
		idleUntil(() -> {
			try {
				return title(online).endsWith(")");
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals("老王(在线)", title(online));
		online.finish();
		// OTHER is unregistered again; THIRD was never registered, so the second chat must show
		// offline.
		post("/sip/unregister", "{\"user\":\"" + OTHER + "\"}");
		final MessageChatActivity offline = openChatWith("老李", THIRD);
		idleUntil(() -> {
			try {
				return title(offline).endsWith(")");
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals("老李(离线)", title(offline));
	}

	@Test
	public void sentTextShowsAsReadOnceTheContactHasReadIt() throws Exception {
		final MessageChatActivity chat = openChatWith("老王", OTHER);
		sipOnline();
		((EditText) chat.findViewById(R.id.msg_chat_input_content_edit)).setText("看到请回复");
		chat.findViewById(R.id.msg_chat_send_btn).performClick();
		assertEquals(1, sent(OTHER).getMsgStatus());
		// OTHER opens the chat: its app tells the server what it has read (SendStatusUpdater).
		post("/imp/messageController/updateMsgState.htm", "telnum=" + ME + "&fromTelnum=" + OTHER + "&appTimestamp=" + System.currentTimeMillis());
		idleUntil(() -> last(stored(OTHER)).getMsgStatus() == 3 && last(shown(chat)).getMsgStatus() == 3);
		assertEquals(3, last(stored(OTHER)).getMsgStatus());
		assertEquals(3, last(shown(chat)).getMsgStatus());
	}

	/** Taps row 0 of a list or grid once it has loaded. */
	private void tapFirst(final AdapterView<?> list) throws InterruptedException {
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Row 0 is clicked with a newly built view, and the looper runs so the work the click
		// posts finishes.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backgroundAndRingChosenInThePersonalSettingsApplyToTheChat() throws Exception {
		// The pictures and rings that the first screen after log-in unpacks.
		Robolectric.buildActivity(InitDataActivity.class).get().copyRawResources();
		MessageChatActivity chat = openChatWith("老王", OTHER);
		View list = chat.findViewById(R.id.lv_chat_content);
		Drawable before = list.getBackground();
		// As GroupPersonalSettingActivity, opened from the chat's menu, opens both screens.
		Intent bg = new Intent(app, GroupBgSettingActivity.class);
		bg.putExtra("isPersonal", true);
		bg.putExtra("isChatEnter", true);
		bg.putExtra("recievePhone", OTHER);
		Activity bgScreen = Robolectric.buildActivity(GroupBgSettingActivity.class, bg).setup().get();
		tapFirst((AdapterView<?>) bgScreen.findViewById(R.id.gv_group_bg));
		assertTrue(list.getBackground() instanceof BitmapDrawable);
		// A new BitmapDrawable, not the earlier background, shows that the chosen picture was
		// applied.
		assertTrue(list.getBackground() != before);

		// The phone plays any ring it is given (one second long).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent ring = new Intent(app, GroupRingSettingActivity.class);
		ring.putExtra("isPersonal", true);
		ring.putExtra("recievePhone", OTHER);
		Activity ringScreen = Robolectric.buildActivity(GroupRingSettingActivity.class, ring).setup().get();
		tapFirst((AdapterView<?>) ringScreen.findViewById(R.id.lv_group_ring));
		sipOnline();
		textFrom(OTHER, ME, "m-6", "听到了吗");
		idleUntil(() -> shadowOf(notifications()).getNotification(520) != null);
		Uri sound = shadowOf(notifications()).getNotification(520).sound;
		assertNotNull(sound);
		// The notification's sound must be the chosen ring's file under the group ring folder.
		assertTrue(sound.toString(), sound.toString().startsWith("file:///sdcard/duduvxin/group_ring/group_ring_"));
	}

	@Test
	public void videoRecordedOnTheCameraScreenIsSentToTheContact() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		chat.findViewById(R.id.msg_chat_send_video_btn).performClick();
		Intent record = shadowOf(chat).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), record.getComponent().getClassName());
		final VideoActivity camera = Robolectric.buildActivity(VideoActivity.class, record).setup().get();
		View button = camera.findViewById(R.id.cv_btn);
		// Presses on the button's bottom row of pixels, one less than its height.
		float bottom = button.getHeight() - 1;
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bottom, 0));
		// The camera fills the file that the recorder was given.
		final Field path = VideoActivity.class.getDeclaredField("filePath");
		path.setAccessible(true);
		idleUntil(() -> {
			try {
				// the recorder's thread names the file, then makes its folder
				return path.get(camera) != null && new File((String) path.get(camera)).getParentFile().isDirectory();
			} catch (IllegalAccessException e) {
				return false;
			}
		});
		// Eight bytes opening an MP4 ftyp box, so the recorded file is not empty.
		Files.write(new File((String) path.get(camera)).toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		// 3.2 s of real time between press and release.
		Thread.sleep(3200);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 3200, MotionEvent.ACTION_UP, 10, bottom, 0));
		assertTrue(camera.isFinishing());
		MessageModel m = sent(OTHER);
		assertEquals(4, m.getCategory());
		assertEquals(1, m.getMsgStatus());
		assertEquals(4, new JSONObject(queuedFor(OTHER).getString("message")).getInt("mediaType"));
	}

	@Test
	public void voiceOfASecondOrLessIsDropped() throws Exception {
		MessageChatActivity chat = openChatWith("老王", OTHER);
		View voice = chat.findViewById(R.id.msg_chat_voice_btn);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Released after 300 ms, which is too short: a toast shows, nothing is stored and nothing
		// is queued.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
		assertTrue(stored(OTHER).isEmpty());
		assertEquals(0, poll(OTHER).length());
	}

	@Test
	public void pictureForSomeoneWithoutTheAppIsMarkedFailed() throws Exception {
		// The send to this number must end with status -1 and leave nothing queued for it.
		MessageChatActivity chat = openChatWith("没装的人", "13599999999");
		File picture = new File(app.getExternalFilesDir(null), "photo.jpg");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
		chat.findViewById(R.id.msg_chat_get_photo_btn).performClick();
		Intent picker = started(chat, ShowImageActivity.class);
		// The album screen is never built; its result, holding the one picture path, is handed to
		// the chat directly.
		shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("pic_list", new ArrayList<String>(Arrays.asList(picture.getPath()))));
		MessageModel m = sent("13599999999");
		assertEquals(-1, m.getMsgStatus());
		assertEquals(0, poll("13599999999").length());
	}
}

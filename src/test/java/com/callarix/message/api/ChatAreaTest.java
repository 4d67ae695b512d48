package com.callarix.message.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.im.sdk.http.util.Base64Helper;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;
import com.callarix.message.db.MessageDBHelper;
import com.rallevel.vxin.message.utils.SipMsgParseUtils;
import com.rallevel.vxin.utils.AppConfig;

import testsupport.LoggedIn;
import testsupport.Singletons;

/**
 * Chat: the message store (the message DB as MsgChatHandler opens sessions and received messages
 * go into it), sending a text as ChatFragment sends it (SendMsgController) with its hand-off to
 * the receiver's SIP relay queue, receiving it on the other side as the SIP event receiver hands
 * it to SipMsgParseUtils, and the contact's online status.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAreaTest {

	private static final String ME = "13600000001";

	private Application app;
	private int port;
	private MsgChatHandler chats;
	private final List<CallbackModel> results = new ArrayList<CallbackModel>();
	private final ChatCallback callback = new ChatCallback() {
		@Override
		public void onResult(CallbackModel model) {
			results.add(model);
		}

		@Override
		public void Download_cb(long done, long total) {
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MsgDbDao.instance = null;
		Singletons.clear(SipMsgCacheDao.class, "instance");
	}

	/** The message store of ME, as AppConfig.delDataAfterLogined opens it after a log-in. */
	private void openStore() {
		MsgDbDao.initializeInstance(new MessageDBHelper(app, ME));
		chats = new MsgChatHandler(app);
	}

	/** Log-in, then the post-login set-up of the message store and the message server. */
	private void login(String mobile) throws Exception {
		port = LoggedIn.as(mobile);
		AppConfig.delDataAfterLogined();
		PropertiesConfig.loadProp("cloud.example:" + port);
		chats = new MsgChatHandler(app);
	}

	/** advance: also run what the code posts with a delay (the notification's 400 ms). */
	private void idleUntil(Callable<Boolean> done, boolean advance) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < deadline) {
			if (advance) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
			Thread.sleep(10);
		}
	}

	/** A one-to-one session as the chat screens open it (ChatMessageHandler3.createChat). */
	private String openChat(String me, String phone, String name) {
		MessageSessionModel model = new MessageSessionModel();
		ContactModel contact = new ContactModel();
		contact.setPhoneNum(phone);
		contact.setName(name);
		ArrayList contacts = new ArrayList();
		contacts.add(contact);
		model.setContact(contacts);
		model.setName(name);
		model.setSessionId(phone);
		model.setChannel(0);
		model.setSessionClass(0);
		model.setNewTime(0L);
		model.setNewContent("");
		chats.createChat(model, me, callback);
		return (String) results.remove(results.size() - 1).getResultData();
	}

	private static MessageModel received(String session, String id, String who, String text, long time) {
		MessageModel m = new MessageModel();
		m.setSessionId(session);
		m.setMessageId(id);
		m.setWho(who);
		m.setContent(text);
		m.setCategory(0);
		m.setMsgType(1);
		m.setTime(time);
		return m;
	}

	private CallbackModel send(String me, String chatId, String to, String text) throws Exception {
		MessageModel m = new MessageModel();
		m.setWho(me);
		m.setSessionId(chatId);
		m.setContent(text);
		m.setCategory(0);
		m.setTime(System.currentTimeMillis());
		new SendMsgController(app).sendMessage(m, "", chatId, to, 0, callback);
		idleUntil(() -> !results.isEmpty(), false);
		return results.remove(0);
	}

	private JSONArray poll(String user) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/sip/poll?user=" + user).openStream()) {
			return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	@Test
	public void openingAChatTwiceFindsTheSameSession() {
		openStore();
		String first = openChat(ME, "13600000002", "张三");
		assertNotNull(first);
		assertEquals(first, openChat(ME, "13600000002", "张三"));
		assertEquals(1, MsgDbDao.getInstance().queryMessageSessionByTel(ME).size());
	}

	@Test
	public void receivedMessageIsStoredOnceAndShownInTheSessionList() {
		openStore();
		String session = openChat(ME, "13600000003", "李四");
		SipMsgCacheDao cache = SipMsgCacheDao.getInstance(app);
		long cached = cache.insert("raw sip text");
		MsgDbDao dao = MsgDbDao.getInstance();

		assertNotNull(dao.insertMessageSingle(app, received(session, "m1", "13600000003", "你好", 1000L), "李四", String.valueOf(cached)));
		// Stored: the cached copy of the SIP text is dropped.
		assertEquals(0, cache.countAll());
		// A second delivery of the same message is not stored again, and its cache row goes too.
		long again = cache.insert("raw sip text");
		assertNull(dao.insertMessageSingle(app, received(session, "m1", "13600000003", "你好", 1000L), "李四", String.valueOf(again)));
		assertEquals(0, cache.countAll());

		ArrayList list = dao.queryMessageSessionByTel(ME);
		MessageSessionModel s = (MessageSessionModel) list.get(0);
		assertEquals("李四:你好", s.getNewContent());
		assertEquals(Long.valueOf(1000L), s.getNewTime());
		assertEquals(1, dao.getMessageBySessionId(session, 0, 20).size());
	}

	@Test
	public void historyPagesCountBackFromTheNewest() {
		openStore();
		String session = openChat(ME, "13600000004", "王五");
		MsgDbDao dao = MsgDbDao.getInstance();
		for (int i = 1; i <= 5; i++) {
			dao.insertMessageSingle(app, received(session, "h" + i, "13600000004", "text" + i, i * 100L), null, null);
		}
		ArrayList newest = dao.getMessageBySessionId(session, 0, 2);
		assertEquals("text4", ((MessageModel) newest.get(0)).getContent());
		assertEquals("text5", ((MessageModel) newest.get(1)).getContent());
		ArrayList older = dao.getMessageBySessionId(session, 2, 2);
		assertEquals("text2", ((MessageModel) older.get(0)).getContent());
		assertEquals("text3", ((MessageModel) older.get(1)).getContent());
		// Pictures show a label in the session list, not their content.
		MessageModel picture = received(session, "h6", "13600000004", "/sdcard/p.jpg", 600L);
		picture.setCategory(1);
		dao.insertMessageSingle(app, picture, null, null);
		assertEquals("[图片]", ((MessageSessionModel) dao.queryMessageSessionByTel(ME).get(0)).getNewContent());
	}

	@Test
	public void sessionListComesNewestFirst() throws Exception {
		openStore();
		String older = openChat(ME, "13600000005", "甲");
		String newer = openChat(ME, "13600000006", "乙");
		MsgDbDao dao = MsgDbDao.getInstance();
		dao.insertMessageSingle(app, received(older, "s1", "13600000005", "早", 100L), null, null);
		dao.insertMessageSingle(app, received(newer, "s2", "13600000006", "晚", 200L), null, null);
		chats.getAllChats(ME, callback);
		idleUntil(() -> !results.isEmpty(), false);
		assertEquals(MsgChatHandler.CODE_GET_CHATS, results.get(0).getResultCode());
		ArrayList sessions = (ArrayList) results.get(0).getResultData();
		assertEquals(newer, ((MessageSessionModel) sessions.get(0)).getId());
		assertEquals(older, ((MessageSessionModel) sessions.get(1)).getId());
	}

	@Test
	public void textIsSentStoredAsSentAndQueuedForTheReceiver() throws Exception {
		LoggedIn.as("13200000002");
		login("13200000001");
		String chatId = openChat("13200000001", "13200000002", "");
		CallbackModel result = send("13200000001", chatId, "13200000002", "你好");
		assertEquals(0, result.getResultCode());
		MessageModel stored = (MessageModel) MsgDbDao.getInstance().getMessageBySessionId(chatId, 0, 20).get(0);
		assertEquals(1, stored.getMsgStatus());
		assertEquals(((MessageModel) result.getResultData()).getMessageId(), stored.getMessageId());

		JSONArray queued = poll("13200000002");
		assertEquals(1, queued.length());
		JSONObject body = new JSONObject(queued.getJSONObject(0).getString("body"));
		assertEquals("13200000001", body.getString("srcMobile"));
		assertEquals(stored.getMessageId(), body.getString("messageId"));
		String detail = new JSONObject(body.getString("message")).getString("mediaDetail");
		assertEquals("你好", new String(Base64Helper.decode(detail), "UTF-8"));
	}

	@Test
	public void receiverWithoutTheAppIsRefusedAndTheMessageMarkedFailed() throws Exception {
		login("13200000011");
		String chatId = openChat("13200000011", "13299999999", "");
		CallbackModel result = send("13200000011", chatId, "13299999999", "在吗");
		assertEquals(-3, result.getResultCode());
		MessageModel stored = (MessageModel) MsgDbDao.getInstance().getMessageBySessionId(chatId, 0, 20).get(0);
		assertEquals(-1, stored.getMsgStatus());
		assertTrue(poll("13299999999").length() == 0);
	}

	private boolean online(String mobile) throws InterruptedException {
		new MsgController(app).getContactOnlineStatus(app, mobile, callback);
		long deadline = System.currentTimeMillis() + 10000;
		while (results.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return (Boolean) results.remove(0).getResultData();
	}

	@Test
	public void onlineStatusFollowsTheContactsSipRegistration() throws Exception {
		login("13200000021");
		assertEquals(false, online("13200000022"));
		java.net.HttpURLConnection sip = (java.net.HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sip/register").openConnection();
		sip.setDoOutput(true);
		sip.getOutputStream().write("{\"user\":\"13200000022\"}".getBytes("UTF-8"));
		assertEquals(200, sip.getResponseCode());
		assertEquals(true, online("13200000022"));
	}

	@Test
	public void messageFromTheRelayIsStoredInANewSessionAndNotified() throws Exception {
		LoggedIn.as("13000000002");
		login("13000000001");
		assertEquals(0, send("13000000001", openChat("13000000001", "13000000002", ""), "13000000002", "晚上好").getResultCode());

		login("13000000002");
		JSONArray queued = poll("13000000002");
		assertEquals(1, queued.length());
		String body = queued.getJSONObject(0).getString("body");
		SipMsgCacheDao cache = SipMsgCacheDao.getInstance(app);
		long cacheId = cache.insert(body);
		SipMsgParseUtils.handleSipMessage(app, body, String.valueOf(cacheId));

		final MsgDbDao dao = MsgDbDao.getInstance();
		idleUntil(() -> cache.countAll() == 0, false);
		ArrayList sessions = dao.queryMessageSessionByTel("13000000002");
		assertEquals(1, sessions.size());
		MessageSessionModel session = (MessageSessionModel) sessions.get(0);
		assertEquals("晚上好", session.getNewContent());
		MessageModel stored = (MessageModel) dao.getMessageBySessionId(session.getId(), 0, 20).get(0);
		assertEquals("13000000001", stored.getWho());
		assertEquals("晚上好", stored.getContent());
		assertEquals(0, cache.countAll());
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(() -> !shadowOf(notes).getAllNotifications().isEmpty(), true);
		assertFalse(shadowOf(notes).getAllNotifications().isEmpty());

		// The same message delivered again is not stored twice.
		SipMsgParseUtils.handleSipMessage(app, body, String.valueOf(cache.insert(body)));
		idleUntil(() -> cache.countAll() == 0, false);
		assertEquals(1, dao.getMessageBySessionId(session.getId(), 0, 20).size());
	}
}

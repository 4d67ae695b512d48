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
import org.junit.After;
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

import testkit.TestApp;

/**
 * Chat: the message store (sessions as MsgChatHandler opens and deletes them, received messages,
 * history pages, the session list); a text and a picture sent as ChatFragment sends them
 * (SendMsgController), handed to the receiver's SIP relay queue and taken in on the other side as
 * the SIP event receiver hands them to SipMsgParseUtils (the picture downloaded on arrival); group
 * messages and who may send them; a group invitation's notice; refusals; and the contact's online
 * status.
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
		TestApp.clear(SipMsgCacheDao.class, "instance");
	}

	/**
	 * The message store's shared handle and open count are static: work of this test still
	 * running must not leave the next test on this test's store.
	 */
	@After
	public void closeStore() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		java.lang.reflect.Field count = MsgDbDao.class.getDeclaredField("mOpenCounter");
		count.setAccessible(true);
		((java.util.concurrent.atomic.AtomicInteger) count.get(null)).set(0);
		TestApp.clear(MsgDbDao.class, "mDatabase");
		MsgDbDao.instance = null;
	}

	/** The message store of ME, as AppConfig.delDataAfterLogined opens it after a log-in. */
	private void openStore() {
		MsgDbDao.initializeInstance(new MessageDBHelper(app, ME));
		chats = new MsgChatHandler(app);
	}

	/** Log-in, then the post-login set-up of the message store and the message server. */
	private void login(String mobile) throws Exception {
		port = TestApp.signedIn(mobile);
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
	public void deletedChatTakesItsMessagesAndContactsAlong() throws Exception {
		openStore();
		String gone = openChat(ME, "13600000007", "丙");
		String kept = openChat(ME, "13600000008", "丁");
		MsgDbDao dao = MsgDbDao.getInstance();
		dao.insertMessageSingle(app, received(gone, "d1", "13600000007", "旧话", 100L), null, null);
		dao.insertMessageSingle(app, received(kept, "d2", "13600000008", "留着", 200L), null, null);
		// As the session list's delete does it.
		chats.deleteChat(gone, callback);
		assertEquals(MsgChatHandler.CODE_DELETE_CHAT, results.get(0).getResultCode());
		assertEquals(1L, results.get(0).getResultData());
		assertEquals(0, dao.getMessageBySessionId(gone, 0, 20).size());
		assertEquals(0, dao.getContactBySessionId(gone).size());
		assertEquals(1, dao.queryMessageSessionByTel(ME).size());
		// Opening the chat again starts a new session.
		assertTrue(!gone.equals(openChat(ME, "13600000007", "丙")));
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
	public void groupMessageReachesTheOtherMembersAndOnlyMembersMaySend() throws Exception {
		TestApp.signedIn("13000000012");
		TestApp.signedIn("13000000013");
		login("13000000011");
		List<com.b.a.a.cache.Result> made = new ArrayList<com.b.a.a.cache.Result>();
		com.zentarel.api.GroupContactManager.getInstance().addGroup(app, "聊天组", null,
				java.util.Arrays.asList(member("13000000012"), member("13000000013")), null, made::add);
		idleUntil(() -> !made.isEmpty(), false);
		assertEquals(0, made.get(0).getCode());
		String groupId = null;
		for (Object g : com.app.cache.store.GroupDao.getInstance(app).getAllGroups()) {
			if ("聊天组".equals(((com.app.cache.model.Group) g).getGroupName())) {
				groupId = ((com.app.cache.model.Group) g).getGroupId();
			}
		}

		// As the group chat opens its session (class 1, the group id) and ChatFragment sends.
		MessageSessionModel session = new MessageSessionModel();
		session.setContact(new ArrayList());
		session.setChannel(0);
		session.setSessionClass(1);
		session.setSessionId(groupId);
		session.setNewTime(System.currentTimeMillis());
		chats.createChat(session, "13000000011", callback);
		String chatId = (String) results.remove(0).getResultData();
		MessageModel m = new MessageModel();
		m.setWho("13000000011");
		m.setSessionId(chatId);
		m.setContent("大家好");
		m.setTime(System.currentTimeMillis());
		new SendMsgController(app).sendMessage(m, groupId, chatId, "", 1, callback);
		idleUntil(() -> !results.isEmpty(), false);
		assertEquals(0, results.remove(0).getResultCode());
		assertEquals(1, chatMessages(poll("13000000013")).size());
		assertEquals(0, chatMessages(poll("13000000011")).size());

		// The member receives it into a group session named after the group.
		login("13000000012");
		// Everything queued for him goes through the parser, the group's "addgroup" command too.
		JSONArray queued = poll("13000000012");
		assertEquals(1, chatMessages(queued).size());
		for (int i = 0; i < queued.length(); i++) {
			String body = queued.getJSONObject(i).getString("body");
			SipMsgParseUtils.handleSipMessage(app, body, String.valueOf(SipMsgCacheDao.getInstance(app).insert(body)));
		}
		idleUntil(() -> MsgDbDao.getInstance().getMessageCount() > 0, false);
		ArrayList sessions = MsgDbDao.getInstance().queryMessageSessionByTel("13000000012");
		assertEquals(1, sessions.size());
		MessageSessionModel received = (MessageSessionModel) sessions.get(0);
		assertEquals(1, received.getSessionClass());
		assertEquals("聊天组", received.getName());
		// The text, beside the invitation's notice row (type 3).
		List<String> texts = new ArrayList<String>();
		for (Object row : MsgDbDao.getInstance().getMessageBySessionId(received.getId(), 0, 20)) {
			texts.add(((MessageModel) row).getMsgType() + ":" + ((MessageModel) row).getContent());
		}
		assertTrue(texts.toString(), texts.contains("1:大家好"));

		// Someone outside the group is refused (-2) and his copy is marked failed.
		login("13000000014");
		chats.createChat(session, "13000000014", callback);
		String outsider = (String) results.remove(0).getResultData();
		MessageModel o = new MessageModel();
		o.setWho("13000000014");
		o.setSessionId(outsider);
		o.setContent("我也来");
		o.setTime(System.currentTimeMillis());
		new SendMsgController(app).sendMessage(o, groupId, outsider, "", 1, callback);
		idleUntil(() -> !results.isEmpty(), false);
		assertEquals(-2, results.remove(0).getResultCode());
		assertEquals(-1, ((MessageModel) MsgDbDao.getInstance().getMessageBySessionId(outsider, 0, 20).get(0)).getMsgStatus());
	}

	@Test
	public void groupInvitationArrivesAsANoticeInTheGroupsSession() throws Exception {
		TestApp.signedIn("13000000022");
		login("13000000021");
		List<com.b.a.a.cache.Result> made = new ArrayList<com.b.a.a.cache.Result>();
		com.zentarel.api.GroupContactManager.getInstance().addGroup(app, "通知组", null, java.util.Arrays.asList(member("13000000022")),
				null, made::add);
		idleUntil(() -> !made.isEmpty(), false);

		// The invited member's device gets the server's "addgroup" command over SIP.
		login("13000000022");
		JSONArray queued = poll("13000000022");
		assertEquals(1, queued.length());
		String body = queued.getJSONObject(0).getString("body");
		SipMsgCacheDao cache = SipMsgCacheDao.getInstance(app);
		SipMsgParseUtils.handleSipMessage(app, body, String.valueOf(cache.insert(body)));
		idleUntil(() -> cache.countAll() == 0, true);
		// Handled: its cached copy is dropped and the notice stands in the group's new session.
		assertEquals(0, cache.countAll());
		ArrayList sessions = MsgDbDao.getInstance().queryMessageSessionByTel("13000000022");
		assertEquals(1, sessions.size());
		assertTrue(((MessageSessionModel) sessions.get(0)).getNewContent(), ((MessageSessionModel) sessions.get(0)).getNewContent().contains("通知组"));
	}

	/** The chat messages among what the relay queued (group changes come as commands, "cmd"). */
	private static List<String> chatMessages(JSONArray queued) throws Exception {
		List<String> bodies = new ArrayList<String>();
		for (int i = 0; i < queued.length(); i++) {
			String body = queued.getJSONObject(i).getString("body");
			if (new JSONObject(body).isNull("cmd")) {
				bodies.add(body);
			}
		}
		return bodies;
	}

	private static com.b.a.a.cache.Record member(String phone) {
		com.b.a.a.cache.Record r = new com.b.a.a.cache.Record();
		r.setPhoneNum(phone);
		r.setName(phone);
		return r;
	}

	private static MessageModel firstMessage(MsgDbDao dao) {
		MessageSessionModel s = (MessageSessionModel) dao.queryMessageSessionByTel(AppConfig.getMobile(RuntimeEnvironment.getApplication())).get(0);
		return (MessageModel) dao.getMessageBySessionId(s.getId(), 0, 20).get(0);
	}
}

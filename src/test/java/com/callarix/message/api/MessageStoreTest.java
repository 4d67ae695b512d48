package com.callarix.message.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.dao.SipMsgCacheDao;
import com.callarix.message.db.MessageDBHelper;

import testsupport.Singletons;

/**
 * The chat's message store (the five-table message DB): a session opened as the chat screens open
 * it (MsgChatHandler.createChat), received messages stored into it with the session preview, the
 * history pages, and the session list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

	private static final String ME = "13600000001";

	private Application app;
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
	public void openStore() {
		app = RuntimeEnvironment.getApplication();
		// As AppConfig.delDataAfterLogined does after a log-in.
		MsgDbDao.instance = null;
		Singletons.clear(SipMsgCacheDao.class, "instance");
		MsgDbDao.initializeInstance(new MessageDBHelper(app, ME));
		chats = new MsgChatHandler(app);
	}

	private String openChat(String phone, String name) {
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
		chats.createChat(model, ME, callback);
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

	@Test
	public void openingAChatTwiceFindsTheSameSession() {
		String first = openChat("13600000002", "张三");
		assertNotNull(first);
		assertEquals(first, openChat("13600000002", "张三"));
		assertEquals(1, MsgDbDao.getInstance().queryMessageSessionByTel(ME).size());
	}

	@Test
	public void receivedMessageIsStoredOnceAndShownInTheSessionList() {
		String session = openChat("13600000003", "李四");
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
		String session = openChat("13600000004", "王五");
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
	public void sessionListComesNewestFirst() {
		String older = openChat("13600000005", "甲");
		String newer = openChat("13600000006", "乙");
		MsgDbDao dao = MsgDbDao.getInstance();
		dao.insertMessageSingle(app, received(older, "s1", "13600000005", "早", 100L), null, null);
		dao.insertMessageSingle(app, received(newer, "s2", "13600000006", "晚", 200L), null, null);
		chats.getAllChats(ME, callback);
		shadowOf(Looper.getMainLooper()).idle();
		long deadline = System.currentTimeMillis() + 5000;
		while (results.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertEquals(MsgChatHandler.CODE_GET_CHATS, results.get(0).getResultCode());
		ArrayList sessions = (ArrayList) results.get(0).getResultData();
		assertEquals(newer, ((MessageSessionModel) sessions.get(0)).getId());
		assertEquals(older, ((MessageSessionModel) sessions.get(1)).getId());
	}
}

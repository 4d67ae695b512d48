package com.callarix.message.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
import com.rallevel.vxin.utils.AppConfig;

import testsupport.LoggedIn;
import testsupport.Singletons;

/**
 * Sending a text in a one-to-one chat, as ChatFragment sends it (SendMsgController): stored,
 * posted to the message server, marked sent, and handed to the receiver's SIP relay queue; a
 * receiver without the app refused; and the contact's online status (MsgController).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendTest {

	private Application app;
	private int port;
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

	/** Logs the sender in and makes the message store and the message server set-up as the app does. */
	private String loginAndOpenChat(String me, String other) throws Exception {
		port = LoggedIn.as(me);
		MsgDbDao.initializeInstance(new MessageDBHelper(app, me));
		AppConfig.initMessage(app);
		PropertiesConfig.loadProp("cloud.example:" + port);
		MessageSessionModel model = new MessageSessionModel();
		ContactModel contact = new ContactModel();
		contact.setPhoneNum(other);
		ArrayList contacts = new ArrayList();
		contacts.add(contact);
		model.setContact(contacts);
		model.setNewTime(0L);
		new MsgChatHandler(app).createChat(model, me, callback);
		return (String) results.remove(0).getResultData();
	}

	private CallbackModel send(String me, String chatId, String to, String text) throws InterruptedException {
		MessageModel m = new MessageModel();
		m.setWho(me);
		m.setSessionId(chatId);
		m.setContent(text);
		m.setCategory(0);
		m.setTime(System.currentTimeMillis());
		new SendMsgController(app).sendMessage(m, "", chatId, to, 0, callback);
		long deadline = System.currentTimeMillis() + 10000;
		while (results.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return results.remove(0);
	}

	private JSONArray poll(String user) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/sip/poll?user=" + user).openStream()) {
			return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	@Test
	public void textIsSentStoredAsSentAndQueuedForTheReceiver() throws Exception {
		LoggedIn.as("13200000002");
		String chatId = loginAndOpenChat("13200000001", "13200000002");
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
		String chatId = loginAndOpenChat("13200000011", "13299999999");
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
		loginAndOpenChat("13200000021", "13200000022");
		assertEquals(false, online("13200000022"));
		java.net.HttpURLConnection sip = (java.net.HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sip/register").openConnection();
		sip.setDoOutput(true);
		sip.getOutputStream().write("{\"user\":\"13200000022\"}".getBytes("UTF-8"));
		assertEquals(200, sip.getResponseCode());
		assertEquals(true, online("13200000022"));
	}
}

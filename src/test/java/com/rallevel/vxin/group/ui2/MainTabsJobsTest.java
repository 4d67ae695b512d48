/*
 * Drives each of the four tabs of HostMainFragmentActivity by clicking its tab button, then reads
 * that tab's fragment from the activity's private fragments list by index: 0 for the call log, 1
 * for messages, 2 for the workbench and 3 for more. Each test then checks what the fragment lists
 * and which activity its buttons start. logIn runs before every test: it drops the GroupDao and
 * DatabaseManager instances, starts the app, signs ME in and resets the message store, so a test
 * sees only the rows it stores itself. Sessions are written straight into MsgDbDao for ME before
 * the screen is built, and messagesTab waits until the adapter shows exactly the expected count.
 */
package com.rallevel.vxin.group.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.app.cache.store.GroupDao;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.DatabaseManager;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.utils.AppConfig;

import testkit.TestApp;

/**
 * The main tabs of HostMainFragmentActivity (group/ui2), each opened by its tab button as a user
 * does, against the back-end stand-in on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {

	/**
	 * Number of the signed-in user; every session these tests store is stored under it, and the
	 * messages tab lists them for it.
	 */
	static final String ME = "13700000011";

	Application app;

	@Before
	public void logIn() throws Exception {
		// Both instance fields are cleared before the app starts, so the next getInstance call
		// builds each DAO again for this test's application.
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		app = TestApp.start();
		TestApp.signedIn(ME);
		// Runs after signedIn because the store it resets is the one opened for the signed-in
		// user.
		freshMessageStore();
	}

	/** The message store as the log-in opens it for this user (its open count left by an earlier test reset). */
	public static void freshMessageStore() throws Exception {
		// The counter is private and static, so it is reached by reflection. It and the instance
		// are both reset before delDataAfterLogined, which is the call that opens the store again.
		java.lang.reflect.Field count = MsgDbDao.class.getDeclaredField("mOpenCounter");
		count.setAccessible(true);
		((java.util.concurrent.atomic.AtomicInteger) count.get(null)).set(0);
		MsgDbDao.instance = null;
		AppConfig.delDataAfterLogined();
	}

	HostMainFragmentActivity main() {
		// setup() takes the activity through create, start and resume, so the tab buttons and the
		// fragments list exist when this returns.
		return Robolectric.buildActivity(HostMainFragmentActivity.class).setup().get();
	}

	/** The fragment of tab i, as the pager holds it. */
	static <T> T tab(HostMainFragmentActivity main, int i) throws Exception {
		// fragments is private, so it is read by reflection. The cast to T is unchecked: a wrong
		// index or type fails only at the caller's assignment, with a ClassCastException.
		java.lang.reflect.Field f = HostMainFragmentActivity.class.getDeclaredField("fragments");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		T t = (T) ((java.util.List<?>) f.get(main)).get(i);
		return t;
	}

	static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so two calls in a row check two
		// starts in the order they happened.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i.getComponent().getClassName();
	}

	@Test
	public void theContactsTabListsTheCallLogAndOpensTheGroups() throws Exception {
		// The call log row is stored before the activity is built, so once the list loads it has
		// more items than header views.
		new com.rallevel.vxin.contacts.calllog.CallLogDao(app).insertCallLog("Li", "13700000012", "1", "1", "0");
		HostMainFragmentActivity main = main();
		main.findViewById(R.id.tab_ll_contact).performClick();
		CallLogFragment calls = tab(main, 0);
		// The adapter's count includes the header views, so the wait is for more items than there
		// are headers.
		TestApp.await(() -> calls.listView.getAdapter().getCount() > calls.listView.getHeaderViewsCount(), "no call listed");
		// Position 0 of the list's adapter comes before any call row and holds the group entry;
		// clicking it is expected to start GroupListActivity.
		calls.listView.getAdapter().getView(0, null, calls.listView).findViewById(R.id.rl_group).performClick();
		assertEquals(com.rallevel.vxin.group.ui.GroupListActivity.class.getName(), started(main));
		// the title menu's meeting call opens the member picker
		calls.getView().findViewById(R.id.ll_right_image_menu).performClick();
		// The title menu opens as a popup window, so its content is taken from the application
		// shadow's latest popup.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_meetting_call).performClick();
		assertEquals(com.rallevel.vxin.companet.AddSysContactActivity.class.getName(), started(main));
	}

	/**
	 * Builds a session with one message and the current time; the session id and the chat number
	 * both take the given number.
	 */
	static MessageSessionModel session(String with) {
		MessageSessionModel m = new MessageSessionModel();
		m.setSessionId(with);
		m.setName("Wang");
		m.setChatusermobile(with);
		m.setNewContent("hello");
		m.setNewTime(System.currentTimeMillis());
		m.setMessageCount(1);
		return m;
	}

	/** A group session (session class 1) under this name, stored for me. */
	static void groupSession(String groupId, String name) {
		MessageSessionModel group = session(groupId);
		group.setName(name);
		group.setSessionClass(1);
		// insertMessageFirst stores the session under ME, the owner the messages tab queries.
		MsgDbDao.getInstance().insertMessageFirst(group, ME);
	}

	/** The main screen's messages tab, opened by its button, once it lists this many sessions. */
	static MessageListFragment messagesTab(HostMainFragmentActivity main, int sessions) throws Exception {
		// The messages fragment is index 1 of fragments. Its adapter can still be null before the
		// first load, so the wait checks for null first.
		main.findViewById(R.id.tab_ll_message).performClick();
		MessageListFragment messages = tab(main, 1);
		// The count must match exactly, so a session left over from another test makes the wait
		// fail.
		TestApp.await(() -> messages.adapter != null && messages.adapter.getCount() == sessions, "sessions not listed");
		return messages;
	}

	@Test
	public void theMessagesTabListsSessionsAndClearsThem() throws Exception {
		MsgDbDao.getInstance().insertMessageFirst(session("13700000013"), ME);
		MessageListFragment messages = messagesTab(main(), 1);
		// The left text option asks to clear all sessions, and confirming the dialog empties the
		// adapter.
		messages.getView().findViewById(R.id.ll_left_text_option).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		TestApp.await(() -> messages.adapter.getCount() == 0, "sessions not cleared");
	}

	@Test
	public void aGroupSessionShowsTheGroupsPictureAndOpensTheGroupChat() throws Exception {
		// Called first, so it is in place before the group upload and the picture loading start.
		TestApp.watchCrashes();
		// a group with a picture, made as AddGroupActivity makes it, and the group list synced
		java.io.File icon = new java.io.File(app.getCacheDir(), "icon.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(icon)) {
			// A 40 by 40 PNG. The later check for a bitmap 40 pixels wide tells this picture apart
			// from any other head image.
			android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		com.b.a.a.cache.Record member = new com.b.a.a.cache.Record();
		member.setPhoneNum("13700000012");
		member.setName("Li");
		java.util.List<Object> done = new java.util.ArrayList<>();
		// done collects each callback result, so its size counts finished calls: 1 after addGroup
		// and 2 after getGroups.
		GroupContactManager.getInstance().addGroup(app, "Team M", icon.getPath(), java.util.Arrays.asList(member), null, done::add);
		TestApp.await(() -> done.size() == 1, "group not made");
		// Once synced, GroupDao is searched by name for the group id the server gave; the last
		// match wins, and groupId stays null if there is none.
		GroupContactManager.getInstance().getGroups(app, true, ME, done::add);
		TestApp.await(() -> done.size() == 2, "groups not synced");
		String groupId = null;
		for (Object g : GroupDao.getInstance(app).getAllGroups()) {
			if ("Team M".equals(((com.app.cache.model.Group) g).getGroupName())) {
				groupId = ((com.app.cache.model.Group) g).getGroupId();
			}
		}
		groupSession(groupId, "Team M");

		HostMainFragmentActivity main = main();
		MessageListFragment messages = messagesTab(main, 1);
		android.widget.ListView list = (android.widget.ListView) messages.getView().findViewById(R.id.lv_message);
		// The first position after the header views holds the only session.
		int row = list.getHeaderViewsCount();
		// the row as the list lays it out on screen
		android.widget.ImageView head = (android.widget.ImageView) TestApp.row(list, row).findViewById(R.id.civ_chat_user_head);
		TestApp.await(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40, "group picture not shown");
		// The click uses the position that includes the header views. The started chat must carry
		// sessionType 1, the group session class.
		list.performItemClick(null, row, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(com.rallevel.vxin.message.ui.MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("sessionType", 0));
		// Building the chat from the same intent shows it can open the group chat; the send button
		// appears once it has loaded.
		Activity open = Robolectric.buildActivity(com.rallevel.vxin.message.ui.MessageChatActivity.class, chat).setup().get();
		TestApp.await(() -> open.findViewById(R.id.msg_chat_send_btn) != null, "group chat not opened");
	}

	@Test
	public void aGroupSessionsNameBuiltForARecycledRowStaysOffTheSessionItNowShows() throws Exception {
		// A session with a null name, so the adapter has to build a name for its row.
		groupSession("g-unnamed", null);
		groupSession("g-named", "Team N");
		MessageListFragment messages = messagesTab(main(), 2);
		// The two sessions' order in the adapter is not fixed, so the unnamed one's position is
		// looked up: 0 if it comes first, otherwise 1.
		int unnamedAt = "g-unnamed".equals(((MessageSessionModel) messages.adapter.getItem(0)).getSessionId()) ? 0 : 1;
		MessageSessionModel building = (MessageSessionModel) messages.adapter.getItem(unnamedAt);
		// The in-memory model's name is cleared as well, so getView starts building a name from
		// it.
		building.setName(null);
		android.widget.ListView list = (android.widget.ListView) messages.getView().findViewById(R.id.lv_message);
		// the unnamed session's row starts building its name, and is recycled for the other session meanwhile
		android.view.View row = messages.adapter.getView(unnamedAt, null, list);
		messages.adapter.getView(1 - unnamedAt, row, list);
		TestApp.await(() -> building.getName() != null, "no name built");
		assertEquals("Team N", ((android.widget.TextView) row.findViewById(R.id.tv_chat_address)).getText().toString());
	}

	@Test
	public void theWorkbenchTabShowsTheProjectMenuFromTheAssetServer() throws Exception {
		HostMainFragmentActivity main = main();
		main.findViewById(R.id.tab_ll_workbench).performClick();
		WorkbenchFragment wb = tab(main, 2);
		// The workbench menu comes from the asset server, so the wait ends once the adapter holds
		// any item.
		TestApp.await(() -> wb.menuAdapter.getCount() > 0, "no workbench menu");
	}

	@Test
	public void theMoreTabOpensSettingsAndFeedback() throws Exception {
		HostMainFragmentActivity main = main();
		main.findViewById(R.id.tab_ll_more).performClick();
		MoreFragment more = tab(main, 3);
		// started is checked right after each click because it takes the next started intent, and
		// the following click then adds a new one.
		more.getView().findViewById(R.id.ll_right_image_menu).performClick();
		assertEquals(com.rallevel.vxin.moremoulde.view.SettingActivity.class.getName(), started(main));
		more.getView().findViewById(R.id.ll_feedback).performClick();
		assertEquals(com.rallevel.vxin.moremoulde.view.FeedBackListActivity.class.getName(), started(main));
		TestApp.tap(more.getView().findViewById(R.id.iv_adverty));
		assertEquals(com.rallevel.vxin.thrid.WebGuideActivity.class.getName(), started(main));
		// a company's user is offered no link to more apps
		com.rallevel.vxin.utils.data.SharedPreferencesUtil.putString(app, "Sp_EcId", "1");
		more.getView().findViewById(R.id.ll_install_app).performClick();
		// The intent the install row started is fed to the app manager activity, which builds it
		// as the app would.
		Activity apps = Robolectric.buildActivity(com.rallevel.vxin.personcenter.activity.AppManageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertFalse(apps.findViewById(R.id.tv_get_more_app).isShown());
	}
}

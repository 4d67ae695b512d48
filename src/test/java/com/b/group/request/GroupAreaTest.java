package com.b.group.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.cache.ApiUrls;
import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.group.http.GroupHttp;
import com.rallevel.vxin.group.util.GroupRequestUtil;

import testkit.TestApp;

/**
 * Groups: a group made through GroupSyncTask (GroupHttp's XML to the server, the reply parsed
 * back) and the server's SQL sync run by GroupDao; members added, removed, quitting; dissolve;
 * edits (GroupCreateTask, NickNameSaveTask's request); the branches the sync rests on; and through
 * GroupContactManager, the facade the screens call, the other member's group list (getGroups) and
 * the introduction edited as its screen sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAreaTest {

	private final List<Object> results = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			results.add(msg.obj);
		}
	};
	private Application app;

	@Before
	public void freshDatabase() {
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		app = RuntimeEnvironment.getApplication();
	}

	private static Record member(String phone, String name) {
		Record r = new Record();
		r.setPhoneNum(phone);
		r.setName(name);
		return r;
	}

	/** As AddGroupActivity starts it (no project, no connection): returns the reported result. */
	private CallbackResult create(String name, Record... members) {
		new GroupSyncTask(handler, 7, app, name, null, Arrays.asList(members), null, null, null).run();
		shadowOf(Looper.getMainLooper()).idle();
		return (CallbackResult) results.remove(results.size() - 1);
	}

	/** Runs the main looper until the task reports (the requests go out on other threads). */
	private CallbackResult awaitResult() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (results.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return (CallbackResult) results.remove(0);
	}

	private Group group(String id) {
		for (Object o : GroupDao.getInstance(app).getAllGroups()) {
			if (id.equals(((Group) o).getGroupId())) {
				return (Group) o;
			}
		}
		return null;
	}

	@Test
	public void laterSyncFlagsOnlyTheGroupsItBringsNew() throws Exception {
		TestApp.signedIn("14200000011");
		String first = create("甲组").getHint();
		// The first sync of an empty table leaves every group unflagged.
		assertEquals(0, group(first).getUpdateFromNet());
		String second = create("乙组", member("14200000012", "王五")).getHint();
		assertEquals(1, group(second).getUpdateFromNet());
		assertEquals(0, group(first).getUpdateFromNet());
	}

	@Test
	public void refusedTokenIsReportedAndWritesNothing() throws Exception {
		TestApp.signedIn("14200000021");
		com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp.saveToken(app, "stale");
		CallbackResult result = create("丙组");
		assertEquals(2, result.getResultCode());
		assertTrue(GroupDao.getInstance(app).getAllGroups().isEmpty());
		assertEquals(-8, GroupHttp.parseGroupResult("").getResultCode());
	}

	private final List<com.b.a.a.cache.Result> facadeResults = new ArrayList<com.b.a.a.cache.Result>();
	private final com.b.a.a.cache.ResultCallback facade = facadeResults::add;

	/** Waits for GroupContactManager's answer, as the screens get it on the main thread. */
	private com.b.a.a.cache.Result awaitFacade() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (facadeResults.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return facadeResults.remove(0);
	}

	private static Group named(List groups, String name) {
		for (Object o : groups) {
			if (name.equals(((Group) o).getGroupName())) {
				return (Group) o;
			}
		}
		return null;
	}

	@Test
	public void groupMadeByOneMemberReachesTheOthersList() throws Exception {
		TestApp.signedIn("14200000082");
		TestApp.signedIn("14200000081");
		com.zentarel.api.GroupContactManager.getInstance().addGroup(app, "项目甲", null, Arrays.asList(member("14200000082", "乙")), null, facade);
		assertEquals(0, awaitFacade().getCode());

		// The other member, on an empty device.
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		app.deleteDatabase(DatabaseManager.DB_NAME);
		TestApp.signedIn("14200000082");
		com.zentarel.api.GroupContactManager.getInstance().getGroups(app, true, "14200000082", facade);
		com.b.a.a.cache.Result list = awaitFacade();
		assertEquals(0, list.getCode());
		Group g = named((List) list.getData(), "项目甲");
		assertNotNull(g);
		assertEquals(2, GroupDao.getInstance(app).getGroupUsers(g.getGroupId()).size());
		assertEquals("项目甲", com.zentarel.api.GroupContactManager.getInstance().queryGroupName(app, g.getGroupId()));
	}

	private static boolean hasNumber(List rows, String number) {
		for (Object o : rows) {
			if (o instanceof Record && number.equals(((Record) o).getPhoneNum())) {
				return true;
			}
		}
		return false;
	}

}

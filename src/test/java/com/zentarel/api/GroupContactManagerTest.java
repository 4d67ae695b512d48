package com.zentarel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;

import testsupport.LoggedIn;
import testsupport.Singletons;

/**
 * GroupContactManager, the facade the group screens call: a group made by one user reaches the
 * other member's group list (getGroups: GroupSyncTask2's SQL sync into an empty device); the
 * company directory downloaded, browsed from its root and searched.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupContactManagerTest {

	private Application app;
	private final List<Result> results = new ArrayList<Result>();
	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onResult(Result result) {
			results.add(result);
		}
	};

	@Before
	public void freshDevice() {
		app = RuntimeEnvironment.getApplication();
		Singletons.clear(GroupDao.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
	}

	private Result await() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (results.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return results.remove(0);
	}

	private static Record member(String phone, String name) {
		Record r = new Record();
		r.setMd5(phone);
		r.setUrl(name);
		return r;
	}

	private static Group find(List groups, String name) {
		for (Object o : groups) {
			if (name.equals(((Group) o).getGroupName())) {
				return (Group) o;
			}
		}
		return null;
	}

	@Test
	public void groupMadeByOneMemberReachesTheOthersList() throws Exception {
		LoggedIn.as("13100000002");
		LoggedIn.as("13100000001");
		GroupContactManager.getInstance().addGroup(app, "项目甲", null, Arrays.asList(member("13100000002", "乙")), null, callback);
		assertEquals(0, await().getCode());

		// The other member, on an empty device.
		Singletons.clear(GroupDao.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
		app.deleteDatabase(DatabaseManager.DB_NAME);
		LoggedIn.as("13100000002");
		GroupContactManager.getInstance().getGroups(app, true, "13100000002", callback);
		Result list = await();
		assertEquals(0, list.getCode());
		Group g = find((List) list.getData(), "项目甲");
		assertNotNull(g);
		assertEquals(2, GroupDao.getInstance(app).getGroupUsers(g.getGroupId()).size());
		assertEquals("项目甲", GroupContactManager.getInstance().queryGroupName(app, g.getGroupId()));
	}

	private static boolean hasNumber(List rows, String number) {
		for (Object o : rows) {
			if (o instanceof Record && number.equals(((Record) o).getMd5())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void companyDirectoryIsDownloadedBrowsedAndSearched() throws Exception {
		LoggedIn.as("13100000022");
		LoggedIn.as("13100000021");
		GroupContactManager manager = GroupContactManager.getInstance();
		manager.downloadContact(app, callback);
		assertEquals(0, await().getCode());

		// The org tree's root, as CompanyContactsActivity opens it, then its members.
		manager.getContactTopTree(app, 2, callback);
		Result top = await();
		assertEquals(0, top.getCode());
		com.b.a.a.cache.TreeNode root = (com.b.a.a.cache.TreeNode) top.getData();
		manager.getContactData(app, root.getId(), 2, false, callback);
		List members = (List) await().getData();
		assertTrue(hasNumber(members, "13100000022"));

		// Search by number among colleagues (section 2).
		manager.searchMembers(app, 2, "13100000022", null, false, callback);
		java.util.Map sections = (java.util.Map) await().getData();
		assertTrue(hasNumber((List) sections.get(2), "13100000022"));
	}

	@Test
	public void directoryUpdateBringsInANewColleague() throws Exception {
		LoggedIn.as("13100000031");
		GroupContactManager manager = GroupContactManager.getInstance();
		manager.downloadContact(app, callback);
		assertEquals(0, await().getCode());
		manager.searchMembers(app, 2, "13100000032", null, false, callback);
		assertEquals(null, ((java.util.Map) await().getData()).get(2));

		// A colleague joins (logs in for the first time); the incremental update (SyncTask) adds him.
		LoggedIn.as("13100000032");
		LoggedIn.as("13100000031");
		manager.updateContact(app, callback);
		assertEquals(0, await().getCode());
		manager.searchMembers(app, 2, "13100000032", null, false, callback);
		assertTrue(hasNumber((List) ((java.util.Map) await().getData()).get(2), "13100000032"));
	}
}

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
import testsupport.LoggedIn;
import testsupport.Singletons;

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
		Singletons.clear(GroupDao.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
		app = RuntimeEnvironment.getApplication();
	}

	private static Record member(String phone, String name) {
		Record r = new Record();
		r.setMd5(phone);
		r.setUrl(name);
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
	public void createdGroupIsSyncedIntoTheLocalTables() throws Exception {
		LoggedIn.as("14200000001");
		CallbackResult result = create("项目一", member("14200000002", "李四"));
		assertEquals(0, result.getResultCode());
		String groupId = result.getHint();

		Group g = group(groupId);
		assertNotNull("the synced SQL holds the new group", g);
		assertEquals("项目一", g.getGroupName());
		List users = GroupDao.getInstance(app).getGroupUsers(groupId);
		assertEquals(2, users.size());
		// The creator is put first and shown as "me".
		assertEquals("14200000001", ((Record) users.get(0)).getMd5());
		assertEquals("我", ((Record) users.get(0)).getDesc());
		assertEquals("李四", ((Record) users.get(1)).getUrl());
		assertTrue(GroupDao.getInstance(app).isGroupCreator("14200000001", groupId));
		assertTrue(GroupDao.getInstance(app).getTimestamp().length() > 0);
	}

	@Test
	public void laterSyncFlagsOnlyTheGroupsItBringsNew() throws Exception {
		LoggedIn.as("14200000011");
		String first = create("甲组").getHint();
		// The first sync of an empty table leaves every group unflagged.
		assertEquals(0, group(first).getSortOrder());
		String second = create("乙组", member("14200000012", "王五")).getHint();
		assertEquals(1, group(second).getSortOrder());
		assertEquals(0, group(first).getSortOrder());
	}

	@Test
	public void refusedTokenIsReportedAndWritesNothing() throws Exception {
		LoggedIn.as("14200000021");
		com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp.saveToken(app, "stale");
		CallbackResult result = create("丙组");
		assertEquals(2, result.getResultCode());
		assertTrue(GroupDao.getInstance(app).getAllGroups().isEmpty());
		assertEquals(-8, GroupHttp.parseGroupResult("").getResultCode());
	}

	@Test
	public void nicknameEditReachesTheMemberList() throws Exception {
		LoggedIn.as("14200000031");
		String groupId = create("丁组", member("14200000032", "赵六")).getHint();
		GroupDao dao = GroupDao.getInstance(app);
		Record me = (Record) dao.getGroupUsers(groupId).get(0);
		// As NickNameSaveTask.sendNickNameRequest sends it.
		String reply = PersonPostsHandle.sendPostRequest(ApiUrls.modGroupMemberUrl(), GroupRequestUtil.buildGroupMemberXml(groupId,
				me.getContent(), me.getMd5(), "小钱", me.getThumb(), me.getLink(), me.getAuthor(), "1"));
		assertEquals(0, GroupHttp.parseGroupResult(reply).getResultCode());

		// The member refresh (GroupLoadTask's request) brings the new name back as SQL.
		CallbackResult sync = GroupHttp.parseGroupResult(GroupHttp.postToServer(
				GroupHttp.buildGroupUpdateTimeRequest(groupId, dao.getTimestamp(groupId)), ApiUrls.getGroupMemberUrl()));
		assertEquals(0, sync.getResultCode());
		dao.executeBatch(com.group.http.GroupJson.parseMembersSqlList(sync.getFooter()));
		assertEquals("小钱", dao.getGroupUser(groupId, "14200000031").getUrl());
	}

	@Test
	public void membersAreAddedAndRemoved() throws Exception {
		LoggedIn.as("14200000041");
		String groupId = create("戊组", member("14200000042", "孙七")).getHint();
		GroupDao dao = GroupDao.getInstance(app);

		// As GroupContactManager.addGroupMember sends it.
		new GroupListSender(handler, 104, app, groupId, Arrays.asList(member("14200000043", "周八"))).start();
		CallbackResult added = awaitResult();
		assertEquals(0, added.getResultCode());
		assertEquals(3, ((List) added.getPayload()).size());

		// As delGroupMember sends it: the member's id in the group.
		Record gone = new Record();
		gone.setContent(dao.findGroupUserUuid(groupId, "14200000042"));
		new GroupListUpdateTask(handler, 104, app, groupId, Arrays.asList(gone)).run();
		CallbackResult removed = awaitResult();
		assertEquals(0, removed.getResultCode());
		assertEquals(2, ((List) removed.getPayload()).size());
		assertEquals(null, dao.getGroupUser(groupId, "14200000042"));

		// The server agrees: a forced refresh (refreshGroupInfo's GroupLoadTask) into emptied
		// tables brings the same two back.
		dao.deleteGroupUsers(groupId);
		dao.saveDataVersion(groupId, "");
		new GroupLoadTask(handler, 104, app, groupId, true, false).run();
		CallbackResult refreshed = awaitResult();
		assertEquals(0, refreshed.getResultCode());
		assertEquals(2, ((List) refreshed.getPayload()).size());
	}

	@Test
	public void dissolvedGroupLeavesTheLocalTables() throws Exception {
		LoggedIn.as("14200000051");
		String groupId = create("己组", member("14200000052", "吴九")).getHint();
		new GroupExitTask(handler, 104, app, groupId, true).run();
		CallbackResult result = awaitResult();
		assertEquals(0, result.getResultCode());
		assertTrue(((List) result.getPayload()).isEmpty());
		assertTrue(GroupDao.getInstance(app).getGroupUsers(groupId).isEmpty());
		// Gone on the server too: a second dissolve is told so (3) and still clears locally.
		new GroupExitTask(handler, 104, app, groupId, true).run();
		assertEquals(3, awaitResult().getResultCode());
	}

	@Test
	public void editedNameAndIntroductionAreSavedOnBothSides() throws Exception {
		LoggedIn.as("14200000061");
		String groupId = create("庚组").getHint();
		// As GroupContactManager.editGroup starts it from the edit screens (an Activity context).
		android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
		new GroupCreateTask(handler, 105, screen, "辛组", null, groupId, "新的简介").run();
		assertEquals(0, awaitResult().getResultCode());
		assertEquals("辛组", group(groupId).getGroupName());
		assertEquals("新的简介", group(groupId).getGroupStatus());

		// A full resync from the server keeps them.
		GroupDao dao = GroupDao.getInstance(app);
		dao.deleteGroup(groupId);
		dao.clearDataVersions();
		create("壬组");
		assertEquals("辛组", group(groupId).getGroupName());
		assertEquals("新的简介", group(groupId).getGroupStatus());
	}

	@Test
	public void memberWhoQuitsLeavesTheGroupOnBothSides() throws Exception {
		LoggedIn.as("14200000072");
		LoggedIn.as("14200000071");
		String groupId = create("癸组", member("14200000072", "郑十")).getHint();

		// The member, on his own (empty) device, syncs and quits (GroupContactManager.delGroup).
		Singletons.clear(GroupDao.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
		app.deleteDatabase(DatabaseManager.DB_NAME);
		LoggedIn.as("14200000072");
		new GroupSyncTask(handler, 7, app, null, null, null, null, null, null).syncGroups(GroupDao.getInstance(app));
		assertNotNull(group(groupId));
		new GroupExitTask(handler, 104, app, groupId, false).run();
		assertEquals(0, awaitResult().getResultCode());
		assertEquals(null, group(groupId));

		// The creator's refresh no longer lists him.
		LoggedIn.as("14200000071");
		new GroupLoadTask(handler, 104, app, groupId, true, false).run();
		CallbackResult refreshed = awaitResult();
		assertEquals(0, refreshed.getResultCode());
		assertEquals(1, ((List) refreshed.getPayload()).size());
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
		LoggedIn.as("14200000082");
		LoggedIn.as("14200000081");
		com.zentarel.api.GroupContactManager.getInstance().addGroup(app, "项目甲", null, Arrays.asList(member("14200000082", "乙")), null, facade);
		assertEquals(0, awaitFacade().getCode());

		// The other member, on an empty device.
		Singletons.clear(GroupDao.class, "instance");
		Singletons.clear(DatabaseManager.class, "instance");
		app.deleteDatabase(DatabaseManager.DB_NAME);
		LoggedIn.as("14200000082");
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
			if (o instanceof Record && number.equals(((Record) o).getMd5())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void introductionEditedAsTheScreenSendsItIsSaved() throws Exception {
		LoggedIn.as("14200000091");
		com.zentarel.api.GroupContactManager.getInstance().addGroup(app, "项目乙", null, new ArrayList(), null, facade);
		awaitFacade();
		Group stored = named(GroupDao.getInstance(app).getAllGroups(), "项目乙");
		// As EditGroupIntroductionActivity fills it.
		Group edit = new Group();
		edit.setImagePath(stored.getGroupId());
		edit.setGroupName("项目乙");
		edit.setGroupStatus("新的简介");
		com.zentarel.api.GroupContactManager.getInstance().editGroup(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get(), edit,
				facade);
		assertEquals(0, awaitFacade().getCode());
		assertEquals("新的简介", named(GroupDao.getInstance(app).getAllGroups(), "项目乙").getGroupStatus());
	}
}

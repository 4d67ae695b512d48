/*
 * Drives the group screens through Robolectric as a signed-in user would. Each test creates groups
 * on AddGroupActivity and the contact picker, then reaches the list, info, edit, member and
 * settings screens. follow reads the next started intent and builds it into the next screen.
 * Beforehand, logIn clears the cached GroupDao and DatabaseManager instances and signs in both
 * phones. The contact picker's selection lives in the static
 * AddMemberBaseActivity.selectedMembers, which the tests fill directly before playing the picker's
 * confirm. Loads report on the main looper, so every check polls with TestApp.await. Most tests
 * reach their screen through the helpers createGroup, openGroup, follow, unfold and longPress.
 */
package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;

import testkit.TestApp;

/**
 * The group jobs, each from the screen that starts it, against the back-end stand-in on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	/**
	 * The signed-in user in most tests. It is signed in after OTHER in logIn, so it is the current
	 * one.
	 */
	static final String ME = "13700000001";
	/**
	 * The second member of every created group. aMemberQuitsAndTheCreatorDissolves signs it in to
	 * quit a group.
	 */
	static final String OTHER = "13700000002";

	Application app;

	@Before
	public void logIn() throws Exception {
		// The cached instances are cleared before start, so stores built during this test belong
		// to the users signed in here, not to an earlier test.
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		app = TestApp.start();
		TestApp.signedIn(OTHER);
		// The order counts: both phones get signed in, and the last one, ME, stays the current
		// user.
		TestApp.signedIn(ME);
		com.rallevel.vxin.group.ui2.MainTabsJobsTest.freshMessageStore();
	}

	/** The screens' own loads still running (they report on the main looper) come back within the test that started them. */
	@After
	public void settle() throws InterruptedException {
		// Waiting on a deadline through TestApp.await, rather than sleeping, lets the looper
		// deliver late callbacks during these 500 ms. The empty message goes with a condition that
		// turns true once the time has passed.
		long end = System.currentTimeMillis() + 500;
		TestApp.await(() -> System.currentTimeMillis() > end, "");
	}

	/**
	 * A contact carrying only a phone and a name, which is all the picker and the member lists
	 * read here.
	 */
	static Record contact(String phone, String name) {
		Record r = new Record();
		r.setPhoneNum(phone);
		r.setName(name);
		return r;
	}

	/** Creates a group through AddGroupActivity as a user does: name, picker, confirm. */
	static AddGroupActivity createGroup(String name, Record... members) throws Exception {
		// Built without an intent, so the screen takes its defaults.
		AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
		GridView grid = (GridView) add.findViewById(R.id.memberList);
		// the grid's last tile is the add button
		TestApp.tap(grid.getChildAt(grid.getAdapter().getCount() - 1).findViewById(R.id.iv_add));
		// Tapping the add tile must start AddSysContactActivity.
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(AddSysContactActivity.class.getName(), pick.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(AddSysContactActivity.class, pick).setup().get();
		for (Record r : members) {
			// The selection is keyed by phone, so a second contact with the same phone replaces
			// the first. The map is static and keeps its entries for later pickers.
			AddMemberBaseActivity.selectedMembers.put(r.getPhoneNum(), r);
		}
		((AddMemberBaseActivity) picker).onClickEvent(((AddMemberBaseActivity) picker).titleRightView);
		((EditText) add.findViewById(R.id.groupName)).setText(name);
		// a finger on the confirm word of the title bar
		TestApp.tap(add.findViewById(R.id.tv_right_text_option));
		// The screen finishes only once the creation has come back.
		TestApp.await(add::isFinishing, "group " + name + " not created");
		return add;
	}

	/** Starts the activity that from started last, as Android would (asserting its class). */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes the next started intent off the queue, or null when nothing was started, and fails
		// with the type's name in the message in that case.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " not started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Taps the category rows ("mine", "joined") of the list that are still folded. */
	static void unfold(GroupListActivity list) {
		// Category rows are pinned Groups whose description holds the key. One counts as folded
		// when it is the last item or the next item is pinned too, meaning no groups show under
		// it. Tapping its node on a freshly built view unfolds it. getCount is read on each pass
		// because an unfold grows the adapter.
		for (String key : new String[] { "-1", "0" }) {
			for (int i = 0; i < list.groupAdapter.getCount(); i++) {
				Group g = (Group) list.groupAdapter.getItem(i);
				if (g.isPinned() && key.equals(g.getGroupDescription())
						&& (i + 1 == list.groupAdapter.getCount() || ((Group) list.groupAdapter.getItem(i + 1)).isPinned())) {
					list.groupAdapter.getView(i, null, list.groupListView).findViewById(R.id.ll_p_node).performClick();
				}
			}
		}
	}

	/** Opens GroupListActivity, waits for the group named name and taps its row. */
	static GroupInfomationActivity openGroup(String name) throws Exception {
		// Groups load asynchronously, so the search is repeated inside await, unfolding each time,
		// until the name shows up.
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		int[] row = { -1 };
		TestApp.await(() -> {
			unfold(list);
			for (int i = 0; i < list.groupAdapter.getCount(); i++) {
				if (name.equals(((Group) list.groupAdapter.getItem(i)).getGroupName())) {
					row[0] = i;
					return true;
				}
			}
			return false;
		}, "group " + name + " not listed");
		// the list has the search header as its row 0
		list.groupListView.performItemClick(null, row[0] + list.groupListView.getHeaderViewsCount(), 0);
		// The tap must start GroupInfomationActivity for the chosen group.
		GroupInfomationActivity info = follow(list, GroupInfomationActivity.class);
		// the page's own loads (group name, dynamics) come back before the user acts
		long end = System.currentTimeMillis() + 500;
		TestApp.await(() -> System.currentTimeMillis() > end, "");
		return info;
	}

	@Test
	public void aGroupMadeOnAddGroupActivityIsListedUnderMine() throws Exception {
		createGroup("Team A", contact(OTHER, "Other"));
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		// at[0] is the index of Team A, at[1] the index of the pinned "0" category.
		int[] at = { -1, -1 };
		TestApp.await(() -> {
			unfold(list);
			for (int i = 0; i < list.groupAdapter.getCount(); i++) {
				Group g = (Group) list.groupAdapter.getItem(i);
				if ("Team A".equals(g.getGroupName())) {
					at[0] = i;
				} else if (g.isPinned() && "0".equals(g.getGroupDescription())) {
					at[1] = i;
				}
			}
			// Greater than 0 because item 0 is a category row, not a group.
			return at[0] > 0;
		}, "no group listed");
		assertEquals("我创建的项目组", ((Group) list.groupAdapter.getItem(0)).getGroupAlias());
		// The row for Team A comes before the "0" category, so it belongs to the category at item
		// 0. If no "0" category were listed, at[1] would stay -1 and the check would fail.
		assertTrue("Team A listed under mine", at[0] < at[1]);
	}

	/** The info page's title menu, then one of its rows. */
	void menu(GroupInfomationActivity info, int row) {
		// The info page's right image menu opens a popup window, taken as the newest one the
		// application shadow holds.
		info.findViewById(R.id.ll_right_image_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
	}

	/** Clicks the OK button of the confirm dialog shown last. */
	static void confirm() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Fails with a NullPointerException if no dialog has been shown yet.
		d.findViewById(R.id.dialog_ok).performClick();
	}

	@Test
	public void theIntroductionIsChangedFromTheEditHub() throws Exception {
		createGroup("Team C", contact(OTHER, "Other"));
		GroupInfomationActivity info = openGroup("Team C");
		menu(info, R.id.ll_edit_group);
		EditGroupActivity hub = follow(info, EditGroupActivity.class);
		hub.findViewById(R.id.ll_group_instruction).performClick();
		EditGroupIntroductionActivity edit = follow(hub, EditGroupIntroductionActivity.class);
		((EditText) edit.findViewById(R.id.et_group_introduction)).setText("what we do");
		// Saving finishes the edit screen once the server call has come back.
		edit.confirmButton.performClick();
		TestApp.await(edit::isFinishing, "introduction not saved");
		// The saved text is checked on a freshly opened info page, so it must have reached the
		// server and come back in its load.
		assertEquals("what we do", openGroup("Team C").group.getGroupRemark());
	}

	@Test
	public void myNicknameAndMuteAreSetInPersonalSettings() throws Exception {
		createGroup("Team D", contact(OTHER, "Other"));
		GroupInfomationActivity info = openGroup("Team D");
		menu(info, R.id.ll_person_setting);
		GroupPersonalSettingActivity settings = follow(info, GroupPersonalSettingActivity.class);
		((android.widget.CompoundButton) settings.findViewById(R.id.cb_check_forbid)).performClick();
		// After the checkbox click, the stored forbid value for ME in this group is "1".
		assertEquals("1", settings.settingManager.queryForbid(ME, info.groupId).get("forbid_value"));
		settings.findViewById(R.id.ll_nickname).performClick();
		EditNickNameActivity nick = follow(settings, EditNickNameActivity.class);
		((EditText) nick.findViewById(R.id.et_nick_name)).setText("Boss");
		nick.confirmButton.performClick();
		TestApp.await(nick::isFinishing, "nickname not saved");
		// The nickname screen ends with result code 400 and returns the new name under "nickname".
		assertEquals(400, shadowOf(nick).getResultCode());
		assertEquals("Boss", shadowOf(nick).getResultIntent().getStringExtra("nickname"));
	}

	@Test
	public void aMemberIsRemovedAndAnotherAddedOnTheMemberList() throws Exception {
		createGroup("Team E", contact(OTHER, "Other"));
		GroupInfomationActivity info = openGroup("Team E");
		menu(info, R.id.ll_group_member);
		GroupMemberActivity members = follow(info, GroupMemberActivity.class);
		// Two members means the creator and OTHER.
		TestApp.await(() -> members.memberList.size() == 2, "members not listed");
		// The title's right button comes first. Only then does the tap on OTHER's row feed the
		// removal button.
		members.rightButton.performClick();
		TestApp.tap(TestApp.row(members.memberListView, rowOf(members, OTHER)));
		members.findViewById(R.id.layout_removeGroupMember).performClick();
		confirm();
		// The removal is confirmed on the dialog and then waited on in the list.
		TestApp.await(() -> rowOf(members, OTHER) < 0, "member still shown");

		members.findViewById(R.id.layout_addGroupMember).performClick();
		Activity picker = follow(members, AddSysContactActivity.class);
		// As in createGroup, the picker's selection is filled directly and confirmed through its
		// title's right view.
		AddMemberBaseActivity.selectedMembers.put(OTHER, contact(OTHER, "Other"));
		((AddMemberBaseActivity) picker).onClickEvent(((AddMemberBaseActivity) picker).titleRightView);
		TestApp.await(() -> rowOf(members, OTHER) >= 0, "added member not shown");
	}

	/** The row of the member list that shows phone, or -1. */
	static int rowOf(GroupMemberActivity members, String phone) {
		// Scans the adapter in order and returns the first Record whose phone matches. Non-Record
		// items, if any, are skipped.
		for (int i = 0; i < members.memberListView.getAdapter().getCount(); i++) {
			Object o = members.memberListView.getAdapter().getItem(i);
			if (o instanceof Record && phone.equals(((Record) o).getPhoneNum())) {
				return i;
			}
		}
		return -1;
	}

	/** Long-presses the row of the group named name on the list, as the phone does; returns the context menu shown. */
	static AlertDialog longPress(GroupListActivity list, String name) throws Exception {
		int[] at = { -1 };
		TestApp.await(() -> {
			unfold(list);
			// This scans the ListView's own positions, which include the headers, so at[0] needs
			// no header adjustment, unlike the groupAdapter indices in openGroup.
			for (int i = 0; i < list.groupListView.getCount(); i++) {
				Object g = list.groupListView.getItemAtPosition(i);
				if (g instanceof Group && name.equals(((Group) g).getGroupName())) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, "group " + name + " not listed");
		// scrolled to, the row is on the screen
		list.groupListView.setSelection(at[0]);
		View[] row = { null };
		// Child views are indexed from the first visible row. For example, position 7 with first
		// visible position 5 is child 2. The wait covers the layout after setSelection.
		TestApp.await(() -> (row[0] = list.groupListView.getChildAt(at[0] - list.groupListView.getFirstVisiblePosition())) != null,
				"group " + name + " not shown");
		// The newest dialog is noted beforehand, so a context menu shown earlier cannot pass for
		// this one.
		android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		list.groupListView.showContextMenuForChild(row[0]);
		android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue("no context menu", menu != before && menu.isShowing());
		return (AlertDialog) menu;
	}

	@Test
	public void theLongPressMenuOfAGroupEditsAndDissolvesIt() throws Exception {
		// Crashes on other threads are watched here, so they fail this test.
		TestApp.watchCrashes();
		createGroup("Team L", contact(OTHER, "Other"));
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		AlertDialog menu = longPress(list, "Team L");
		// Menu item 0 opens EditGroupActivity with the group's name in the "groupName" extra.
		menu.getListView().performItemClick(null, 0, 0);
		EditGroupActivity edit = follow(list, EditGroupActivity.class);
		assertEquals("Team L", edit.getIntent().getStringExtra("groupName"));

		menu = longPress(list, "Team L");
		// The menu is opened again and item 1 is the dissolve entry. Its positive button confirms
		// the dissolve.
		assertEquals("解散项目组", menu.getListView().getAdapter().getItem(1).toString());
		menu.getListView().performItemClick(null, 1, 0);
		((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.await(() -> {
			for (int i = 0; i < list.groupAdapter.getCount(); i++) {
				if ("Team L".equals(((Group) list.groupAdapter.getItem(i)).getGroupName())) {
					return false;
				}
			}
			return true;
		}, "group not dissolved");
	}

	@Test
	public void aMemberQuitsAndTheCreatorDissolves() throws Exception {
		createGroup("Team F", contact(OTHER, "Other"));
		createGroup("Team G", contact(OTHER, "Other"));
		GroupInfomationActivity info = openGroup("Team G");
		menu(info, R.id.ll_dissolve_group);
		confirm();
		TestApp.await(info::isFinishing, "not dissolved");
		// The dissolve ends the info page with result code 200.
		assertEquals(200, shadowOf(info).getResultCode());

		// Switches the current user to OTHER. The cached instances are cleared so the stores
		// reload for OTHER before the list opens.
		TestApp.signedIn(OTHER);
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		info = openGroup("Team F");
		menu(info, R.id.ll_exit_group);
		confirm();
		GroupInfomationActivity quitting = info;
		TestApp.await(quitting::isFinishing, "not quit");
		// Quitting also ends the info page with result code 200.
		assertEquals(200, shadowOf(info).getResultCode());
	}

	@Test
	public void theGroupsNameIsChangedFromItsInfoPage() throws Exception {
		createGroup("Team B", contact(OTHER, "Other"));
		GroupInfomationActivity info = openGroup("Team B");
		info.findViewById(R.id.ll_right_image_menu).performClick();
		android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.ll_edit_group).performClick();
		EditGroupActivity hub = follow(info, EditGroupActivity.class);
		hub.findViewById(R.id.ll_group_name).performClick();
		EditGroupNameActivity edit = follow(hub, EditGroupNameActivity.class);
		((EditText) edit.findViewById(R.id.et_group_name)).setText("Team B2");
		edit.confirmButton.performClick();
		TestApp.await(edit::isFinishing, "name not saved");
		// openGroup waits until a group with the new name is listed, which is the check.
		openGroup("Team B2");
	}
	/** Personal settings as the info page opens them for a group. */
	GroupPersonalSettingActivity personalSettings(String groupId) {
		// "mContact" carries ME as a Record.
		Intent i = new Intent(app, GroupPersonalSettingActivity.class);
		i.putExtra("groupId", groupId);
		i.putExtra("mContact", contact(ME, "Me"));
		return Robolectric.buildActivity(GroupPersonalSettingActivity.class, i).setup().get();
	}

	@Test
	public void aChatBackgroundIsPickedFromTheGroupBackgroundFolder() throws Exception {
		// One file in group_background gives the background grid exactly one item.
		java.io.File dir = new java.io.File(com.rallevel.vxin.utils.AppConfig.DIRECTORY, "group_background");
		dir.mkdirs();
		java.nio.file.Files.write(new java.io.File(dir, "group_bg_1.jpg").toPath(), new byte[] { 1 });
		GroupPersonalSettingActivity settings = personalSettings("2001");
		settings.findViewById(R.id.ll_group_background).performClick();
		GroupBgSettingActivity bg = follow(settings, GroupBgSettingActivity.class);
		GridView grid = (GridView) bg.findViewById(R.id.gv_group_bg);
		TestApp.await(() -> grid.getAdapter().getCount() > 0, "no backgrounds listed");
		// Makes the grid build its children, so that getChildAt(0) has a view to click.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The chosen background is stored for ME and group "2001" under its file name.
		assertEquals(((java.io.File) grid.getAdapter().getItem(0)).getName(),
				new com.rallevel.vxin.group.db.GroupSettingsDao(app).queryBackground(ME, "2001").get("background_value"));
	}

	@Test
	public void aChatRingIsPickedAndPlayedFromTheGroupRingFolder() throws Exception {
		java.io.File dir = new java.io.File(com.rallevel.vxin.utils.AppConfig.DIRECTORY, "group_ring");
		dir.mkdirs();
		java.io.File ring = new java.io.File(dir, "ring1.mp3");
		java.nio.file.Files.write(ring.toPath(), new byte[] { 1 });
		// Every file in the folder, including any left from an earlier run, is registered with the
		// shadow media player as 100 ms of media with no preparation delay, so picking a ring can
		// play it.
		for (java.io.File f : dir.listFiles()) {
			org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
					org.robolectric.shadows.util.DataSource.toDataSource(com.rallevel.vxin.utils.AppConfig.DIRECTORY + "/group_ring/" + f.getName()),
					new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
		}
		GroupPersonalSettingActivity settings = personalSettings("2002");
		settings.findViewById(R.id.ll_group_sounds).performClick();
		GroupRingSettingActivity rings = follow(settings, GroupRingSettingActivity.class);
		android.widget.ListView list = (android.widget.ListView) rings.findViewById(R.id.lv_group_ring);
		TestApp.await(() -> list.getAdapter().getCount() > 0, "no rings listed");
		list.performItemClick(null, 0, 0);
		// The chosen ring is stored for ME and group "2002" under its file name.
		assertEquals(((java.io.File) list.getAdapter().getItem(0)).getName(), rings.settingManager.queryRing(ME, "2002").get("ring_value"));
	}

	@Test
	public void theGroupDynamicsListShowsMyGroupsAndOpensOne() throws Exception {
		createGroup("Team H", contact(OTHER, "Other"));
		Intent i = new Intent(app, GroupDynamicListActivity.class);
		i.putExtra("dy_type", "2");
		GroupDynamicListActivity dynamics = Robolectric.buildActivity(GroupDynamicListActivity.class, i).setup().get();
		int[] row = { -1 };
		TestApp.await(() -> {
			// The adapter is searched for a Group named Team H. Other item types are passed over.
			for (int r = 0; r < dynamics.dynamicAdapter.getCount(); r++) {
				Object o = dynamics.dynamicAdapter.getItem(r);
				if (o instanceof Group && "Team H".equals(((Group) o).getGroupName())) {
					row[0] = r;
					return true;
				}
			}
			return false;
		}, "Team H not in the dynamics list");
		// Adapter index plus header count gives the ListView position to click.
		dynamics.listView.performItemClick(null, row[0] + dynamics.listView.getHeaderViewsCount(), 0);
		assertEquals("Team H", follow(dynamics, GroupInfomationActivity.class).groupName);
	}
	@Test
	public void aGroupIsFoundFromTheSearchOfTheGroupList() throws Exception {
		createGroup("Team S", contact(OTHER, "Other"));
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		TestApp.await(() -> list.groupAdapter.getCount() > 0, "list not loaded");
		// the search row is the list's last header
		list.groupListView.getAdapter().getView(list.groupListView.getHeaderViewsCount() - 1, null, list.groupListView)
				.findViewById(R.id.ll_search).performClick();
		SearchMemberActivity search = follow(list, SearchMemberActivity.class);
		((EditText) search.findViewById(R.id.search_text)).setText("Team S");
		search.findViewById(R.id.searchIcon).performClick();
		android.view.ViewGroup results = (android.view.ViewGroup) search.findViewById(R.id.ll_view_Container);
		// Results are added as views to the container, so any child means the search has come
		// back.
		TestApp.await(() -> results.getChildCount() > 0, "no result");
		assertTrue(org.robolectric.shadows.ShadowView.innerText(results).contains("Team S"));
		// the next search screen offers the keyword from its history
		Intent again = new Intent(app, SearchMemberActivity.class).putExtra("which_search", 5);
		SearchMemberActivity next = Robolectric.buildActivity(SearchMemberActivity.class, again).setup().get();
		GridView history = (GridView) next.findViewById(R.id.gv_search_history);
		// The keyword just searched comes first in the next search screen's history grid.
		assertEquals("Team S", history.getAdapter().getItem(0).toString());
	}
	@Test
	public void aGroupNeedsANameAMemberAndAtMost300Members() throws Exception {
		AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
		// Checks run in order: a missing name is reported first, then a missing member.
		add.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("请输入项目组名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.groupName)).setText("Big");
		add.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("请选择项目组成员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Adds 301 members with distinct phones, 13900000000 to 13900000300, one over the limit.
		for (int n = 0; n < 301; n++) {
			add.members.add(0, contact(String.valueOf(13900000000L + n), "m" + n));
		}
		add.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("成员数量超出最大限制300人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// 300 is allowed: the request goes out (and the picker stays shut: no room left)
		add.members.remove(0);
		GridView grid = (GridView) add.findViewById(R.id.memberList);
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		assertEquals("成员数量超过最大人数限制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "300 members not created");
	}
	@Test
	public void backLeavesAnUntouchedCreateScreenAtOnceAndAsksOnceANameIsTyped() throws Exception {
		// The newest dialog is noted first, so the check below sees whether Back showed a new one.
		android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
		add.onBackPressed();
		assertTrue("untouched screen not left", add.isFinishing());
		assertTrue("cancel dialog on an untouched screen", org.robolectric.shadows.ShadowDialog.getLatestDialog() == before);
		// with a name typed, Back asks first and the screen stays
		AddGroupActivity typed = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
		((EditText) typed.findViewById(R.id.groupName)).setText("Half");
		typed.onBackPressed();
		assertTrue("no cancel dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		assertTrue("screen left", !typed.isFinishing());
	}
	@Test
	public void aTeamOfAProjectIsListedUnderItsProject() throws Exception {
		createGroup("Project P", contact(OTHER, "Other"));
		// The id of the group created first serves as the project of the team.
		String projectId = openGroup("Project P").groupId;
		Intent team = new Intent(app, AddGroupActivity.class);
		// "type" "1" with a projectId makes the screen create a team, labelled "团队".
		team.putExtra("type", "1");
		team.putExtra("projectId", projectId);
		AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, team).setup().get();
		assertEquals("团队", add.groupLabel);
		// The member goes straight into the screen's list instead of through the picker.
		add.members.add(0, contact(OTHER, "Other"));
		((EditText) add.findViewById(R.id.groupName)).setText("Team T");
		add.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(add::isFinishing, "team not created");
		GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
		int[] at = { -1 };
		TestApp.await(() -> {
			for (int r = 0; r < list.groupAdapter.getCount(); r++) {
				Group g = (Group) list.groupAdapter.getItem(r);
				// The project's teams sit under a pinned category whose description is the
				// project's id and whose alias is the project's name.
				if (g.isPinned() && projectId.equals(g.getGroupDescription())) {
					at[0] = r;
					return true;
				}
			}
			return false;
		}, "no category for the project's teams");
		assertEquals("Project P", ((Group) list.groupAdapter.getItem(at[0])).getGroupAlias());
		// the category's row shows its name alone, and a tap on the name opens it
		android.view.View header = TestApp.row(list.groupListView, at[0] + list.groupListView.getHeaderViewsCount());
		assertEquals("Project P", org.robolectric.shadows.ShadowView.innerText(header).trim());
		TestApp.tap(header.findViewById(R.id.tv_p_node_name));
		// Tapping the category's name unfolds it, so the item right after it is the new team.
		assertEquals("Team T", ((Group) list.groupAdapter.getItem(at[0] + 1)).getGroupName());
	}
}

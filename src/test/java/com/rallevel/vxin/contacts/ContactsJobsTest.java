/*
 * Drives the contact screens under Robolectric, each opened the way its caller would open it.
 * These cover the company org tree, the business card, the phone-contact list, search, text shared
 * in, the member picker with its three sources, a meeting call and the cover editor. Before each
 * test, logIn drops static stores by reflection, signs OTHER and then ME in, and sets the company
 * id, so tests begin as ME with OTHER as the colleague to look for. Helpers follow started
 * intents, find and tap rows holding a Record, add phone contacts through the content resolver,
 * and collect the picker's hand-back in picked.
 */
package com.rallevel.vxin.contacts;

import static org.junit.Assert.assertEquals;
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
import com.b.a.a.cache.DatabaseManager;
import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.activity.DuduFriendActivity;
import com.rallevel.vxin.contacts.ui.CompanyContactsActivity;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import testkit.TestApp;

/**
 * The contacts jobs (contacts, companet, thrid, zentarel), each from the screen that starts it,
 * against the back-end stand-in on port 80.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

	/**
	 * ME is signed in last in logIn and so is the current user; OTHER is the number the tests look
	 * for in lists, cards and picker results.
	 */
	static final String ME = "13700000021";
	static final String OTHER = "13700000022";

	/**
	 * Set in logIn from TestApp.start and used as the context for intents, preferences and the
	 * content resolver.
	 */
	Application app;

	@Before
	public void logIn() throws Exception {
		// Static instances are dropped so each test opens its stores afresh instead of reusing
		// ones from an earlier test.
		TestApp.clear(GroupDao.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		// the company directory of an earlier test (another data directory) is not this user's
		TestApp.clear(com.b.a.a.cache.ContactDatabase.class, "instance");
		// dbPath is reset together with the cached instance, so the next directory opening does
		// not reuse the earlier test's path.
		java.lang.reflect.Field path = com.b.a.a.cache.ContactDatabase.class.getDeclaredField("dbPath");
		path.setAccessible(true);
		path.set(null, "");
		// The static contact status is reset for the same reason as the instances above.
		com.rallevel.vxin.contacts.status.ContactStatus.status = 0;
		app = TestApp.start();
		TestApp.signedIn(OTHER);
		TestApp.signedIn(ME);
		com.rallevel.vxin.group.ui2.MainTabsJobsTest.freshMessageStore();
		// as LoginActivity keeps it from the log-in reply: the user's company (EC)
		SharedPreferencesUtil.putString(app, "Sp_EcId", "1");
	}

	/** Starts the activity that from started last, as Android would (asserting its class). */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Consumes one started intent from from, so consecutive calls follow consecutive starts.
		// The activity is built from that same intent so its extras arrive.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " not started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The company org tree (treeTable 2) as the contacts tab opens it; its list once it shows people. */
	android.widget.ListView orgTree(CompanyContactsActivity[] tree) throws InterruptedException {
		Intent i = new Intent(app, CompanyContactsActivity.class);
		i.putExtra("treeTable", 2);
		// tree is a one-element array so the caller gets the built activity back alongside the
		// returned list.
		tree[0] = Robolectric.buildActivity(CompanyContactsActivity.class, i).setup().get();
		android.widget.ListView[] list = { null };
		TestApp.await(() -> {
			// The list is looked up again on every poll, since the view holding it may not exist
			// when the activity is first set up.
			list[0] = (android.widget.ListView) tree[0].findViewById(R.id.syscontacts_xlistView);
			return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 2;
		}, "no colleagues listed");
		return list[0];
	}

	@Test
	public void aColleagueTappedInTheOrgTreeShowsOnTheCard() throws Exception {
		CompanyContactsActivity[] tree = { null };
		tapRecord(orgTree(tree), OTHER);
		CardShowActivity card = follow(tree[0], CardShowActivity.class);
		assertEquals(OTHER, ((Record) card.getIntent().getSerializableExtra("compayContact")).getPhoneNum());
	}

	@Test
	public void theOrgTreeComesBackWhenTheSystemRecreatesTheScreen() throws Exception {
		Intent i = new Intent(app, CompanyContactsActivity.class);
		i.putExtra("treeTable", 2);
		// The controller is kept, not only the activity, because recreate is called on it;
		// screen.get() then returns the new instance.
		org.robolectric.android.controller.ActivityController<CompanyContactsActivity> screen = Robolectric.buildActivity(CompanyContactsActivity.class, i).setup();
		android.widget.ListView[] list = { null };
		// list[0] is reassigned inside the condition, so the view found on the last poll is the
		// one checked and tapped afterwards.
		TestApp.await(() -> (list[0] = (android.widget.ListView) screen.get().findViewById(R.id.syscontacts_xlistView)) != null
				&& list[0].getAdapter() != null && list[0].getAdapter().getCount() > 2, "no colleagues listed");
		// as after a rotation or a restore: the system makes the fragment again
		screen.recreate();
		// After re-creation an adapter is enough; tapRecord then waits for OTHER to appear in it.
		TestApp.await(() -> (list[0] = (android.widget.ListView) screen.get().findViewById(R.id.syscontacts_xlistView)) != null
				&& list[0].getAdapter() != null, "no tree after the re-creation");
		tapRecord(list[0], OTHER);
	}

	@Test
	public void aPullOnTheOrgTreeSyncsInAColleagueWhoJoinedSinceTheDownload() throws Exception {
		CompanyContactsActivity[] tree = { null };
		android.widget.ListView list = orgTree(tree);
		// A colleague signs up after the tree was loaded, then ME signs in again so ME stays the
		// current user. The refresh callback is then invoked on the tree's fragment as a pull
		// would.
		String joined = "13700000023";
		TestApp.signedIn(joined);
		TestApp.signedIn(ME);
		((com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener) tree[0].getFragmentManager()
				.findFragmentById(R.id.view_Container)).onRefresh();
		// The same ListView found before the refresh must come to show the new number, so the
		// refresh has to update the view that is already on screen.
		tapRecord(list, joined);
	}

	@Test
	public void theCardOfAnInstalledColleagueCallsAndOpensAChat() throws Exception {
		Record other = new Record();
		other.setName("Other");
		other.setPhoneNum(OTHER);
		// Install 1 marks OTHER as having the app, which the test name ties to the chat button on
		// the card.
		other.setInstall(1);
		Intent i = new Intent(app, CardShowActivity.class);
		i.putExtra("compayContact", other);
		i.putExtra("cardType", "common");
		CardShowActivity card = Robolectric.buildActivity(CardShowActivity.class, i).setup().get();
		// The card fills its phone field after creation, so the wait runs until that field shows
		// OTHER.
		TestApp.await(() -> OTHER.equals(((android.widget.TextView) card.findViewById(R.id.business_card_phone)).getText().toString()),
				"number not on the card");
		// The right button dials directly with ACTION_CALL on a tel: URI, and the left button
		// opens a chat addressed to OTHER.
		card.findViewById(R.id.business_card_bt_right1).performClick();
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + OTHER, call.getDataString());
		card.findViewById(R.id.business_card_bt_left1).performClick();
		Intent chat = shadowOf(card).getNextStartedActivity();
		assertEquals(com.rallevel.vxin.message.ui.MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(OTHER, chat.getStringExtra("contactAddress"));
	}

	/** A contact in the phone's book (the provider of MoreJobsTest), as the phone's own contacts app adds one. */
	void phoneContact(String name, String number) {
		android.content.ContentResolver r = app.getContentResolver();
		// An empty raw contact is inserted first and its id is taken from the returned URI with
		// parseId.
		long id = android.content.ContentUris.parseId(r.insert(android.provider.ContactsContract.RawContacts.CONTENT_URI, new android.content.ContentValues()));
		android.content.ContentValues v = new android.content.ContentValues();
		v.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, id);
		v.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		v.put(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		r.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
		// v is reused, so the phone row keeps the raw contact id. StructuredName.DISPLAY_NAME and
		// Phone.NUMBER both name the data1 column, so the number replaces the name rather than
		// sitting beside it.
		v.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		r.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
	}

	@Test
	public void thePhonesContactsAreListedWithTheirInstallStatusAndOpenTheCard() throws Exception {
		// Registers MoreJobsTest.Contacts for the ContactsContract authority, so the inserts and
		// the app's queries reach the same in-memory rows.
		Robolectric.setupContentProvider(com.rallevel.vxin.moremoulde.MoreJobsTest.Contacts.class, android.provider.ContactsContract.AUTHORITY);
		phoneContact("Other", OTHER);
		phoneContact("Nobody", "13799999999");
		// as AppService does once the user is in: the install status of the phone's contacts, from the back end
		java.util.List<com.b.a.a.cache.Result> done = new java.util.ArrayList<>();
		// The callback adds the result to done, and the wait ends on its first call.
		com.zentarel.api.GroupContactManager.getInstance().refreshInstalled(app, done::add);
		TestApp.await(() -> !done.isEmpty(), "install status not synced");
		DuduFriendActivity friends = Robolectric.buildActivity(DuduFriendActivity.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) friends.findViewById(R.id.lv_local_contact);
		// Header views wrap the adapter in a HeaderViewListAdapter. The wrapped adapter's count
		// leaves out the headers, so both contacts must be listed.
		TestApp.await(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= 2,
				"phone contacts not listed");
		Record found = null;
		int row = -1;
		// The scan covers the outer adapter, headers included, so row is a position the ListView
		// itself uses. If OTHER appeared twice, the last match would be kept.
		for (int r = 0; r < list.getAdapter().getCount(); r++) {
			Object o = list.getAdapter().getItem(r);
			if (o instanceof Record && OTHER.equals(((Record) o).getPhoneNum())) {
				found = (Record) o;
				row = r;
			}
		}
		assertNotNull("Other listed", found);
		// found is reassigned in the loop and cannot be captured by a lambda, so an effectively
		// final copy is made.
		Record otherRow = found;
		// The install flag is set on the listed Record after listing, so the wait runs until it
		// turns to 1.
		TestApp.await(() -> otherRow.getInstall() == 1, "Other not marked as installed");
		TestApp.tap(TestApp.row(list, row));
		CardShowActivity card = follow(friends, CardShowActivity.class);
		assertEquals(OTHER, ((Record) card.getIntent().getSerializableExtra("compayContact")).getPhoneNum());
	}
	@Test
	public void aPhoneContactFoundByTheContactsTabsSearchOpensThatContact() throws Exception {
		Robolectric.setupContentProvider(com.rallevel.vxin.moremoulde.MoreJobsTest.Contacts.class, android.provider.ContactsContract.AUTHORITY);
		// Insertion order matters: the final assertion expects Other's contact URI to end in 2.
		phoneContact("Nobody", "13799999999");
		phoneContact("Other", OTHER);
		Activity search = Robolectric.buildActivity(com.rallevel.vxin.group.ui.SearchMemberActivity.class,
				new Intent(app, com.rallevel.vxin.group.ui.SearchMemberActivity.class).putExtra("which_search", 6)).setup().get();
		((android.widget.EditText) search.findViewById(R.id.search_text)).setText("Other");
		// The search runs on the icon click, not on typing, and its results fill the container.
		search.findViewById(R.id.searchIcon).performClick();
		android.view.ViewGroup results = (android.view.ViewGroup) search.findViewById(R.id.ll_view_Container);
		TestApp.await(() -> results.getChildCount() > 0, "no result");
		// the section's caption, its divider, then its list
		int at = 0;
		// The container holds one section per kind of result. This walks to the 联系人 caption; the
		// list sits two children after it, past the divider.
		while (!(results.getChildAt(at) instanceof android.widget.TextView)
				|| !"联系人".equals(((android.widget.TextView) results.getChildAt(at)).getText().toString())) {
			at++;
		}
		((android.widget.ListView) results.getChildAt(at + 2)).performItemClick(null, 0, 0);
		// Other is the second contact in the address book
		assertEquals(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "2"),
				shadowOf(search).getNextStartedActivity().getData());
	}

	/** Other in the phone's address book, its install status synced as AppService syncs it. */
	private void otherInThePhonesContacts() throws Exception {
		Robolectric.setupContentProvider(com.rallevel.vxin.moremoulde.MoreJobsTest.Contacts.class, android.provider.ContactsContract.AUTHORITY);
		phoneContact("Other", OTHER);
		java.util.List<com.b.a.a.cache.Result> done = new java.util.ArrayList<>();
		com.zentarel.api.GroupContactManager.getInstance().refreshInstalled(app, done::add);
		TestApp.await(() -> !done.isEmpty(), "install status not synced");
	}

	@Test
	public void textSharedFromAnotherAppGoesToAChatWithTheChosenContact() throws Exception {
		otherInThePhonesContacts();
		// An ACTION_SEND intent of type text/plain, aimed at the share screen, as a chooser would
		// deliver text from another app.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, "look at this");
		send.setClass(app, com.rallevel.vxin.thrid.ShareSuserActivity.class);
		Activity share = Robolectric.buildActivity(com.rallevel.vxin.thrid.ShareSuserActivity.class, send).setup().get();
		android.widget.ListView list = (android.widget.ListView) share.findViewById(R.id.sys_contact_list);
		// The row is kept in an array because a lambda cannot assign a local variable.
		int[] row = { -1 };
		TestApp.await(() -> {
			for (int r = 0; r < list.getAdapter().getCount(); r++) {
				Object o = list.getAdapter().getItem(r);
				if (o instanceof Record && OTHER.equals(((Record) o).getPhoneNum())) {
					row[0] = r;
					return true;
				}
			}
			return false;
		}, "contact not offered");
		TestApp.tap(TestApp.row(list, row[0]));
		// Tapping the contact raises a confirmation dialog, and its OK button sends the text to
		// the chat.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent chat = shadowOf(share).getNextStartedActivity();
		assertEquals(com.rallevel.vxin.message.ui.MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		// The shared text reaches the chat as the first message model in resend_MsgModelList.
		java.util.List<?> msgs = (java.util.List<?>) chat.getSerializableExtra("resend_MsgModelList");
		assertTrue(((com.callarix.message.bean.MessageModel) msgs.get(0)).getContent().contains("look at this"));
	}
	/** Taps the row of list whose item is a Record of that number, once the list shows it. */
	static void tapRecord(android.widget.ListView list, String number) throws InterruptedException {
		// The row is kept in an array so the lambda can set it. The scan is repeated on each poll
		// until a Record of that number is listed.
		int[] row = { -1 };
		TestApp.await(() -> {
			for (int r = 0; r < list.getAdapter().getCount(); r++) {
				Object o = list.getAdapter().getItem(r);
				if (o instanceof Record && number.equals(((Record) o).getPhoneNum())) {
					row[0] = r;
					return true;
				}
			}
			return false;
		}, number + " not listed");
		TestApp.tap(TestApp.row(list, row[0]));
	}

	/** What the picker handed back to its caller (AddMemberBaseActivity.selectedMembers on confirm). */
	final java.util.List<java.util.Map<?, ?>> picked = new java.util.ArrayList<>();

	/** The member picker as its callers open it (AddMemberBaseActivity.launchSysContact from a screen). */
	com.rallevel.vxin.companet.AddSysContactActivity openPicker() {
		// A bare Activity serves as the caller, so follow can read what launchSysContact started
		// from it.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// onResult is left empty. Each setListener call copies the static selectedMembers into a
		// new map in picked, so later changes to the static map do not alter what was recorded.
		com.rallevel.vxin.companet.AddMemberBaseActivity.launchSysContact(caller, new com.rallevel.vxin.companet.ActionResultListener() {
			@Override
			public void onResult(int state) {
			}

			@Override
			public void setListener(com.rallevel.vxin.companet.ActionResultListener listener) {
				picked.add(new java.util.HashMap<Object, Object>(com.rallevel.vxin.companet.AddMemberBaseActivity.selectedMembers));
			}
		}, false, false, new java.util.ArrayList<Record>(), true, 300);
		return follow(caller, com.rallevel.vxin.companet.AddSysContactActivity.class);
	}

	@Test
	public void aColleaguePickedInTheOrgTreeIsHandedBackToTheCaller() throws Exception {
		com.rallevel.vxin.companet.AddSysContactActivity contacts = openPicker();
		android.widget.ListView sys = (android.widget.ListView) contacts.findViewById(R.id.sys_contact_list);
		// getView builds the list's first row, and its layout_tongshi entry opens the company
		// tree.
		sys.getAdapter().getView(0, null, sys).findViewById(R.id.layout_tongshi).performClick();
		com.rallevel.vxin.companet.AddCompanyCotactActivity tree = follow(contacts, com.rallevel.vxin.companet.AddCompanyCotactActivity.class);
		android.widget.ListView[] list = { null };
		// The tree's list is found by content, not by id, by searching the whole decor view for a
		// list that holds a Record.
		TestApp.await(() -> (list[0] = firstListWithRecords(tree.getWindow().getDecorView())) != null, "no colleagues offered");
		tapRecord(list[0], OTHER);
		tree.findViewById(R.id.ll_right_text_menu).performClick();
		// Exactly one hand-back per confirm is expected. The map is keyed by phone number, as
		// containsKey(OTHER) shows.
		assertEquals(1, picked.size());
		assertTrue(picked.get(0).containsKey(OTHER));
	}

	/** The first ListView under v whose adapter holds a Record. */
	static android.widget.ListView firstListWithRecords(android.view.View v) {
		// Depth first: a ListView with at least one Record is returned before its children are
		// searched, then children in index order. The result is null when nothing matches.
		if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null) {
			android.widget.ListAdapter a = ((android.widget.ListView) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				if (a.getItem(i) instanceof Record) {
					return (android.widget.ListView) v;
				}
			}
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = firstListWithRecords(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void aMemberPickedThroughMyGroupsIsHandedBackToTheCaller() throws Exception {
		java.util.List<com.b.a.a.cache.Result> made = new java.util.ArrayList<>();
		Record other = new Record();
		other.setName("Other");
		other.setPhoneNum(OTHER);
		// Creates a group holding OTHER on the back end first. The callback adds to made, and the
		// wait ends once it has fired.
		com.zentarel.api.GroupContactManager.getInstance().addGroup(app, "Pickers", null, java.util.Arrays.asList(other), null, made::add);
		TestApp.await(() -> !made.isEmpty(), "group not made");
		com.rallevel.vxin.companet.AddSysContactActivity contacts = openPicker();
		android.widget.ListView sys = (android.widget.ListView) contacts.findViewById(R.id.sys_contact_list);
		// The groups entry sits inside the picker's list, so it is found through the list's own
		// views.
		TestApp.tap(sys.findViewById(R.id.layout_qunzu));
		com.rallevel.vxin.companet.AddGroupListActivity groups = follow(contacts, com.rallevel.vxin.companet.AddGroupListActivity.class);
		android.widget.ListView groupList = (android.widget.ListView) groups.findViewById(R.id.group_list);
		int[] row = { -1 };
		TestApp.await(() -> {
			for (int r = 0; r < groupList.getAdapter().getCount(); r++) {
				Object o = groupList.getAdapter().getItem(r);
				if (o instanceof com.app.cache.model.Group && "Pickers".equals(((com.app.cache.model.Group) o).getGroupName())) {
					row[0] = r;
					return true;
				}
			}
			return false;
		}, "group not offered");
		// Clicking the found row opens that group's member list.
		groupList.performItemClick(null, row[0], 0);
		com.rallevel.vxin.companet.AddGroupMemberActivity members = follow(groups, com.rallevel.vxin.companet.AddGroupMemberActivity.class);
		tapRecord((android.widget.ListView) members.findViewById(R.id.memeberListView), OTHER);
		members.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals(1, picked.size());
		assertTrue(picked.get(0).containsKey(OTHER));
	}
	@Test
	@org.robolectric.annotation.Config(shadows = host.HostDriver.Handover.class)
	public void aMeetingCallFromTheContactsTabsMenuCallsThePickedColleagueUntilHungUp() throws Exception {
		// Runs with the Handover shadow from host.HostDriver, per the test's Config annotation.
		Activity main = Robolectric.buildActivity(com.rallevel.vxin.app.ui.HostMainFragmentActivity.class).setup().get();
		// the contacts tab shows first: its title's menu, then the menu's meeting call
		TestApp.tap(main.findViewById(R.id.ll_right_image_menu));
		// The menu is a popup window; the latest one shown on the application is the contacts
		// tab's menu.
		TestApp.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_meetting_call));
		com.rallevel.vxin.companet.AddSysContactActivity contacts = follow(main, com.rallevel.vxin.companet.AddSysContactActivity.class);
		TestApp.tap(contacts.findViewById(R.id.layout_tongshi));
		com.rallevel.vxin.companet.AddCompanyCotactActivity tree = follow(contacts, com.rallevel.vxin.companet.AddCompanyCotactActivity.class);
		android.widget.ListView[] list = { null };
		TestApp.await(() -> (list[0] = firstListWithRecords(tree.getWindow().getDecorView())) != null, "no colleagues offered");
		tapRecord(list[0], OTHER);
		TestApp.tap(tree.findViewById(R.id.ll_right_text_menu));
		// The call screen is followed from main, not from the tree, so it is the activity that
		// opened the picker that starts the call.
		com.rallevel.vxin.conference.activity.ConferenceCallActivity call = follow(main, com.rallevel.vxin.conference.activity.ConferenceCallActivity.class);
		// The picked colleague is the first member in the call's static list.
		assertEquals(OTHER, ((com.rallevel.vxin.conference.api.Participant) com.rallevel.vxin.conference.activity.ConferenceCallActivity.members.get(0)).getPhone());
		TestApp.tap(call.findViewById(R.id.c_hang_up));
		// The hang-up button opens a popup, and its tv_hangup item ends the conference, after
		// which the success toast is expected.
		TestApp.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_hangup));
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast("结束会议成功."));
	}
	@Test
	public void aPhoneContactPickedThroughPersonalIsHandedBackToTheCaller() throws Exception {
		otherInThePhonesContacts();
		com.rallevel.vxin.companet.AddSysContactActivity contacts = openPicker();
		// The personal entry inside the picker's list opens the phone-contact picker.
		TestApp.tap(contacts.findViewById(R.id.sys_contact_list).findViewById(R.id.layout_geren));
		com.rallevel.vxin.companet.AddDuduFriendActivity friends = follow(contacts, com.rallevel.vxin.companet.AddDuduFriendActivity.class);
		tapRecord((android.widget.ListView) friends.findViewById(R.id.lv_local_contact), OTHER);
		friends.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals(1, picked.size());
		assertTrue(picked.get(0).containsKey(OTHER));
	}
	@Test
	public void aCoverPictureIsUploadedFromEditCoverAndHandedBackToTheCard() throws Exception {
		// A 40×20 JPEG in the cache directory serves as the picture the album picker hands back.
		java.io.File shot = new java.io.File(app.getCacheDir(), "cover.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent i = new Intent(app, com.rallevel.vxin.contacts.activity.EditCoverActivity.class);
		// An empty listPic means the editor starts with no saved covers.
		i.putParcelableArrayListExtra("listPic", new java.util.ArrayList<android.os.Parcelable>());
		i.putExtra("isCompany", false);
		com.rallevel.vxin.contacts.activity.EditCoverActivity cover = Robolectric.buildActivity(com.rallevel.vxin.contacts.activity.EditCoverActivity.class, i).setup().get();
		android.widget.GridView grid = (android.widget.GridView) cover.findViewById(R.id.business_card_conver_list);
		// populateItems lays out the grid's children, so getChildAt(0) exists without a real
		// layout pass.
		shadowOf(grid).populateItems();
		grid.getChildAt(0).findViewById(R.id.business_card_pic_img).performClick();
		Intent pick = shadowOf(cover).getNextStartedActivityForResult().intent;
		Intent picked = new Intent();
		picked.putExtra("pic_path", shot.getPath());
		// The picker's answer is fed back as RESULT_OK with pic_path, as the album picker returns
		// it.
		shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, picked);
		// pics is private and read by reflection, and its first entry is checked while the upload
		// runs.
		java.lang.reflect.Field f = cover.getClass().getDeclaredField("pics");
		f.setAccessible(true);
		java.util.List<?> pics = (java.util.List<?>) f.get(cover);
		// the grid's first slot: the local picture until the back end's media id comes back
		TestApp.await(() -> {
			String id = ((com.rallevel.vxin.contacts.bean.BusinessCardBgPic) pics.get(0)).getMediaId();
			return id != null && !id.isEmpty() && !"sd_temp".equals(id);
		}, "cover not uploaded");
		// Back returns RESULT_OK with the current pictures in listPic.
		cover.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
		java.util.List<?> back = shadowOf(cover).getResultIntent().getParcelableArrayListExtra("listPic");
		// The card receives the media id from the back end, not the local placeholder.
		assertEquals(((com.rallevel.vxin.contacts.bean.BusinessCardBgPic) pics.get(0)).getMediaId(),
				((com.rallevel.vxin.contacts.bean.BusinessCardBgPic) back.get(0)).getMediaId());
	}
	@Test
	public void aUserOfNoCompanyIsShownTheEnterpriseGuideInsteadOfTheTree() throws Exception {
		// With the default company id stored, the tree screen shows a guide link instead of the
		// org tree.
		SharedPreferencesUtil.putString(app, "Sp_EcId", com.rallevel.vxin.utils.AppConfig.DEFAULT_EC_ID);
		Intent i = new Intent(app, CompanyContactsActivity.class);
		i.putExtra("treeTable", 2);
		CompanyContactsActivity tree = Robolectric.buildActivity(CompanyContactsActivity.class, i).setup().get();
		TestApp.await(() -> tree.findViewById(R.id.tv_get_more_info) != null, "no guide offered");
		tree.findViewById(R.id.tv_get_more_info).performClick();
		com.rallevel.vxin.thrid.WebGuideActivity guide = follow(tree, com.rallevel.vxin.thrid.WebGuideActivity.class);
		// The guide's WebView must have loaded ENTERPRISE_VIP_GUIDE last.
		assertEquals(com.rallevel.vxin.utils.WebGuideUtils.ENTERPRISE_VIP_GUIDE,
				shadowOf((android.webkit.WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}

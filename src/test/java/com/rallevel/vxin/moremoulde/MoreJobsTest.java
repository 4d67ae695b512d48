package com.rallevel.vxin.moremoulde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cache.store.CloudBackupStore;
import com.b.a.a.cache.DatabaseManager;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.db.MessageDBHelper;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.moremoulde.feedbackdb.FeedbackInfo;
import com.rallevel.vxin.moremoulde.view.AboutAppActivity;
import com.rallevel.vxin.moremoulde.view.AccountSecurityActivity;
import com.rallevel.vxin.moremoulde.view.CfgGuideAty;
import com.rallevel.vxin.moremoulde.view.CloudBackupActivity;
import com.rallevel.vxin.moremoulde.view.FeedBackDetailActivity;
import com.rallevel.vxin.moremoulde.view.FeedBackListActivity;
import com.rallevel.vxin.moremoulde.view.PublishFeedBackActivity;
import com.rallevel.vxin.moremoulde.view.FirewallActivity;
import com.rallevel.vxin.moremoulde.view.MessageRemindActivity;
import com.rallevel.vxin.moremoulde.view.SettingActivity;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import testkit.TestApp;

/**
 * The "more" tab's jobs, each started from its screen as a user would, the back-end stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// One process on a phone; here each test has a new application: drop the stores that hold the last one.
		TestApp.clear(CloudBackupStore.class, "instance");
		TestApp.clear(DatabaseManager.class, "instance");
		// Backup and log files need external storage, so it is reported as mounted.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, post-create and resume and makes it
		// visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		// Runs only the tasks already due on the main looper; it does not move the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds or ms have passed, background threads running meanwhile. */
	/** TestApp.await, telling the last toast on failure. */
	static void await(java.util.function.BooleanSupplier done, String failure) throws InterruptedException {
		// Keeps TestApp.await's timing and replaces its message with the given failure plus the
		// latest toast text, which often carries the screen's own error.
		try {
			TestApp.await(done, failure);
		} catch (AssertionError e) {
			throw new AssertionError(failure + "; last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The view of that id in a dialog on screen, or null. */
	static View shownWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialogs that were shown and then dismissed are skipped, so a stale dialog's button
			// is never returned.
			View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
			if (v != null) {
				return v;
			}
		}
		// Null when no showing dialog has the id, which is what the awaits in this file poll for.
		return null;
	}

	static String next(Activity a) {
		// Consumes the intent, so a second call sees the next start or null.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void settingsRowsOpenTheirScreensAndLogoutReturnsToLogin() throws Exception {
		TestApp.loggedIn("13800001501");
		SettingActivity s = open(SettingActivity.class, new Intent());
		// rows[i] must open screens[i]; the two arrays are paired by index.
		int[] rows = { R.id.ll_msg_notification, R.id.ll_firewall, R.id.ll_about_app, R.id.ll_account_security };
		Class<?>[] screens = { MessageRemindActivity.class, FirewallActivity.class, AboutAppActivity.class,
				AccountSecurityActivity.class };
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			Intent row = shadowOf(s).getNextStartedActivity();
			assertEquals(screens[i].getName(), row.getComponent().getClassName());
			// Each screen is built from the intent it was started with, and it must not finish on
			// opening.
			assertFalse(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), row).setup().get().isFinishing());
		}
		s.findViewById(R.id.ll_general).performClick();
		// The general row starts nothing.
		assertNull(next(s));

		s.findViewById(R.id.ll_logout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_ok).performClick();
		// Logout starts login through the application, so the wait reads the app's start queue,
		// not the screen's.
		await(() -> shadowOf(app).peekNextStartedActivity() != null, "timed out");
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The default passed is true, so false proves that logout wrote the flag.
		assertFalse(SharedPreferencesUtil.getBoolean(app, "Sp_Logined", true));
	}

	@Test
	public void notificationSwitchesAreKept() {
		MessageRemindActivity a = open(MessageRemindActivity.class, new Intent());
		View detail = a.findViewById(R.id.ll_remind_detail);
		// The reminder details start out visible.
		assertEquals(View.VISIBLE, detail.getVisibility());
		((CompoundButton) a.findViewById(R.id.sw_remind)).setChecked(false);
		((CompoundButton) a.findViewById(R.id.sw_voice)).setChecked(true);
		// Turning reminders off hides the details, including sw_sounds.
		assertEquals(View.GONE, detail.getVisibility());
		assertFalse(a.findViewById(R.id.sw_sounds).isShown());
		// The defaults passed are the opposite of the expected values, so each check proves a
		// value was written.
		assertFalse(SharedPreferencesUtil.getBoolean(app, "sp_remind", true));
		assertTrue(SharedPreferencesUtil.getBoolean(app, "sp_voice", false));
		// A new instance reads the stored preference back.
		MessageRemindActivity again = open(MessageRemindActivity.class, new Intent());
		assertFalse(((CompoundButton) again.findViewById(R.id.sw_remind)).isChecked());
	}

	@Test
	public void firewallSwitchShowsQuietHoursAndKeepsTheirMinutes() {
		FirewallActivity a = open(FirewallActivity.class, new Intent());
		// Quiet hours stay hidden until the switch is on.
		assertEquals(View.GONE, a.findViewById(R.id.ll_forbid_1).getVisibility());
		((CompoundButton) a.findViewById(R.id.sw_forbid)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_forbid_1).getVisibility());
		assertTrue(SharedPreferencesUtil.getBoolean(app, "porbid_switch"));
		// The chosen minutes are kept as a string set in the app's preference file.
		Set<String> set = app.getSharedPreferences(SharedPreferencesUtil.PREFERENCE_NAME, 0).getStringSet("forbid_data_set", null);
		assertTrue(set.contains("12:00") && set.contains("23:59") && set.contains("06:59"));
		assertFalse(set.contains("14:00") || set.contains("07:00"));
	}

	@Test
	public void aboutShowsVersionChecksForUpdatesOpensFeedbackAndShares() throws Exception {
		TestApp.loggedIn("13800001508");
		AboutAppActivity a = open(AboutAppActivity.class, new Intent());
		// The version label must start with "Version ".
		assertTrue(((TextView) a.findViewById(R.id.app_version)).getText().toString().startsWith("Version "));
		a.findViewById(R.id.ll_checkupdate).performClick();
		// With no published build, the update check answers with a toast.
		await(() -> ShadowToast.showedToast("当前已是最新版本"), "no update answer");
		a.findViewById(R.id.ll_feedback).performClick();
		assertEquals(FeedBackListActivity.class.getName(), next(a));
		a.findViewById(R.id.ll_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		// Sharing opens a chooser whose EXTRA_INTENT is an ACTION_SEND.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = host.HostDownloadManager.class)
	public void aPublishedBuildIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// The administrator publishes build 2 (this app is 1): its notes and its APK.
		java.io.File dir = java.nio.file.Files.createTempDirectory("build").toFile();
		// The APK's bytes are kept so the test can compare what the download URL serves.
		byte[] apk = "PK-build-2".getBytes("UTF-8");
		java.nio.file.Files.write(new java.io.File(dir, "zsyw-2.apk").toPath(), apk);
		java.nio.file.Files.write(new java.io.File(dir, "update.json").toPath(),
				"{\"version\": 2, \"versionName\": \"1.1\", \"mustUpdate\": 0, \"description\": \"修复闪退\", \"apk\": \"zsyw-2.apk\"}".getBytes("UTF-8"));
		// The property is cleared in finally, so later tests see no published build.
		System.setProperty("stub.update", new java.io.File(dir, "update.json").getPath());
		try {
			TestApp.loggedIn("13800001509");
			AboutAppActivity a = open(AboutAppActivity.class, new Intent());
			a.findViewById(R.id.ll_checkupdate).performClick();
			await(() -> shownWith(R.id.dialog_ok) != null, "no update dialog");
			// The dialog's message is the build's description.
			assertEquals("修复闪退", ((TextView) shownWith(R.id.dialog_msg)).getText().toString());
			// 升级 (UpdateOkListener): while the download is pending the progress dialog shows, and back cancels it
			// (DownloadCancelListener): the download is removed, and the update can be checked again.
			shownWith(R.id.dialog_ok).performClick();
			org.robolectric.shadows.ShadowDownloadManager.ShadowRequest download = pendingUpdate();
			Dialog progress = ShadowDialog.getLatestDialog();
			// While the download is pending, a ProgressDialog shows.
			assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
			// Back on the progress dialog cancels the download.
			progress.onBackPressed();
			idle();
			// The cancelled request is gone from DownloadManager.
			assertNull(shadowOf((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequest(download.getId()));
			// A second check must offer the update again after the cancel.
			a.findViewById(R.id.ll_checkupdate).performClick();
			await(() -> shownWith(R.id.dialog_ok) != null, "no update dialog after a cancelled download");
			shownWith(R.id.dialog_ok).performClick();
			download = pendingUpdate();

			// What the phone's DownloadManager does: fetches the URL into the destination and tells its observers.
			byte[] got;
			// Fetches the request's URL as the phone's DownloadManager would.
			try (java.io.InputStream in = new java.net.URL(download.getUri().toString()).openStream()) {
				got = in.readAllBytes();
			}
			assertTrue(java.util.Arrays.equals(apk, got));
			// Writes the bytes to the destination that the app chose, then reports full size, full
			// progress and success.
			java.nio.file.Files.write(new java.io.File(download.getDestination().getPath()).toPath(), got);
			download.setTotalSize(got.length);
			download.setBytesSoFar(got.length);
			download.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
			// Notifies DownloadManagerPro.CONTENT_URI, so the app's observer reads the new status.
			app.getContentResolver().notifyChange(com.rallevel.vxin.utils.DownloadManagerPro.CONTENT_URI, null);
			await(() -> shadowOf(app).peekNextStartedActivity() != null, "the APK was not handed to the installer");
			Intent install = shadowOf(app).getNextStartedActivity();
			// The install intent carries the APK MIME type and points at the file named in
			// update.json.
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().getPath().endsWith("/zsyw-2.apk"));
			idle();
			// Idles once more and checks that nothing else was started, because the observer can
			// fire again.
			assertNull("handed to the installer twice", shadowOf(app).getNextStartedActivity());
		} finally {
			System.clearProperty("stub.update");
		}
	}

	/** The update's download as the phone's DownloadManager first reports it: pending, its size not known yet. */
	private org.robolectric.shadows.ShadowDownloadManager.ShadowRequest pendingUpdate() throws Exception {
		// Reads UpdateManager's private downloadId by reflection, to find the request that the app
		// enqueued.
		java.lang.reflect.Field id = com.rallevel.vxin.app.update.UpdateManager.class.getDeclaredField("downloadId");
		id.setAccessible(true);
		android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		org.robolectric.shadows.ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest((Long) id.get(com.rallevel.vxin.app.update.UpdateManager.getInstance())));
		// Status pending with total size -1, the "not known yet" value that DownloadManager
		// reports first.
		download.setStatus(android.app.DownloadManager.STATUS_PENDING);
		download.setTotalSize(-1);
		app.getContentResolver().notifyChange(com.rallevel.vxin.utils.DownloadManagerPro.CONTENT_URI, null);
		// Idles so the app's observer handles the change before the caller goes on.
		idle();
		return download;
	}

	@Test
	public void guideForAMatchedMakerLeadsToTheMainTabs() {
		// The manufacturer is set before the guide opens, so the guide picks its text for this
		// maker.
		ShadowBuild.setManufacturer("samsung");
		SettingActivity s = open(SettingActivity.class, new Intent());
		s.findViewById(R.id.ll_guide).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(CfgGuideAty.class.getName(), i.getComponent().getClassName());
		// Copies the started intent and adds "isfirst" true before building the guide.
		CfgGuideAty g = open(CfgGuideAty.class, new Intent(i).putExtra("isfirst", true));
		// The guide text must contain the maker's name as the guide writes it.
		assertTrue(((TextView) g.findViewById(R.id.tv_01)).getText().toString().contains("三星"));
		g.findViewById(R.id.bt_ok).performClick();
		assertEquals("com.rallevel.vxin.app.ui.HostMainFragmentActivity", next(g));
		// Finishing the guide starts the main tab screen and closes the guide.
		assertTrue(g.isFinishing());
	}

	@Test
	public void messagesAreBackedUpToTheCloudAndRestored() throws Exception {
		TestApp.loggedIn("13800001502");
		// Drops the static DAO and opens this user's own database, so the backup reads only this
		// test's rows.
		MsgDbDao.instance = null;
		MsgDbDao.initializeInstance(new MessageDBHelper(app, "13800001502"));
		MessageSessionModel session = new MessageSessionModel();
		ContactModel contact = new ContactModel();
		contact.setPhoneNum("13800001599");
		ArrayList contacts = new ArrayList();
		contacts.add(contact);
		session.setContact(contacts);
		session.setName("王五");
		session.setSessionId("13800001599");
		session.setChatusermobile("13800001599");
		session.setNewTime(1000L);
		session.setNewContent("");
		// insertMessageFirst creates the session and returns the id that the message is stored
		// under.
		String id = MsgDbDao.getInstance().insertMessageFirst(session, "13800001502");
		MessageModel m = new MessageModel();
		m.setSessionId(id);
		m.setMessageId("b1");
		m.setWho("13800001599");
		m.setContent("备份我");
		m.setTime(1000L);
		MsgDbDao.getInstance().insertMessage(m);

		CloudBackupActivity a = open(CloudBackupActivity.class, new Intent().putExtra("type", 1));
		TextView time = (TextView) a.findViewById(R.id.tv_time);
		a.findViewById(R.id.fl_backup_btn).performClick();
		// The time label fills in once a backup has been recorded.
		await(() -> time.getText().length() > 0, "timed out");

		MsgDbDao.getInstance().clearMessage();
		// The local table is empty before restoring, so a single restored row shows it came from
		// the cloud.
		assertEquals(0, MsgDbDao.getInstance().queryAllMessage().size());
		a.findViewById(R.id.fl_huifu_btn).performClick();
		await(() -> MsgDbDao.getInstance().queryAllMessage().size() == 1, "timed out");
		assertEquals("备份我", ((MessageModel) MsgDbDao.getInstance().queryAllMessage().get(0)).getContent());
	}

	/** The phone's contacts as the contacts provider holds them: one name and one number each. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row is {name, number}; a row stays hidden from queries until both fields are set.
		 */
		public final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores projection, selection and order; every row gets photo_id 0, contact_id equal
			// to its index plus one, and its name as sort_key.
			MatrixCursor c = new MatrixCursor(new String[] { "display_name", "data1", "photo_id", "contact_id", "sort_key" });
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i)[0] != null && rows.get(i)[1] != null) {
					c.addRow(new Object[] { rows.get(i)[0], rows.get(i)[1], 0, i + 1, rows.get(i)[0] });
				}
			}
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A raw-contact insert adds an empty row and returns its index as the id; for example,
			// with one row already present, the new row's id is 1.
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				rows.add(new String[2]);
				return ContentUris.withAppendedId(uri, rows.size() - 1);
			}
			// A data insert finds its row by that raw-contact id and fills the number for the
			// phone MIME type, or the name for anything else.
			String[] row = rows.get(values.getAsInteger(ContactsContract.Data.RAW_CONTACT_ID));
			if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
				row[1] = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
			} else {
				row[0] = values.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
			}
			// Returns the given URI unchanged.
			return uri;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is deleted; the tests change rows directly.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Test
	public void contactsAreBackedUpToTheCloudAndTheMissingOnesRestored() throws Exception {
		TestApp.loggedIn("13800001503");
		// Registers the provider under the contacts authority, so the app's contact reads and
		// writes go to its rows.
		Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		contacts.rows.add(new String[] { "赵六", "13800001591" });
		contacts.rows.add(new String[] { "钱七", "13800001592" });

		CloudBackupActivity a = open(CloudBackupActivity.class, new Intent().putExtra("type", 0));
		TextView local = (TextView) a.findViewById(R.id.tv_local_nums);
		// The local count is read from the provider before any backup runs.
		await(() -> "2".equals(local.getText().toString()), "local count not shown");
		TextView time = (TextView) a.findViewById(R.id.tv_time);
		a.findViewById(R.id.fl_backup_btn).performClick();
		await(() -> time.getText().length() > 0, "backup not recorded");
		// After the backup, the cloud holds both contacts.
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_cloud_nums)).getText().toString());

		// Removing one contact makes it the only one missing from the phone.
		contacts.rows.remove(1);
		a.findViewById(R.id.fl_huifu_btn).performClick();
		await(() -> shownWith(R.id.dialog_ok) != null, "no restore question");
		shownWith(R.id.dialog_ok).performClick();
		// Waits for the number, not just the row count, because the raw-contact insert adds an
		// empty row first.
		await(() -> contacts.rows.size() == 2 && contacts.rows.get(1)[1] != null, "contact not restored");
		assertEquals("钱七", contacts.rows.get(1)[0]);
		assertEquals("13800001592", contacts.rows.get(1)[1]);
	}

	@Test
	public void feedbackIsPublishedListedAndDeleted() throws Exception {
		TestApp.loggedIn("13800001504");
		// The controller is kept, so pause() and resume() can bring the list back to the front
		// after publishing.
		org.robolectric.android.controller.ActivityController<FeedBackListActivity> list = Robolectric.buildActivity(FeedBackListActivity.class).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.lv_feedback);
		list.get().findViewById(R.id.ll_right_text_menu).performClick();
		Intent publish = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(PublishFeedBackActivity.class.getName(), publish.getComponent().getClassName());

		PublishFeedBackActivity p = open(PublishFeedBackActivity.class, publish);
		((EditText) p.findViewById(R.id.et_feed_title)).setText("闪退");
		((EditText) p.findViewById(R.id.et_feed_info)).setText("打开就闪退");
		// a screenshot from the picker, through the "add" tile
		java.io.File shot = new java.io.File(app.getCacheDir(), "shot.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		android.widget.GridView images = (android.widget.GridView) p.findViewById(R.id.gv_feed_img);
		// Tapping the "add" tile opens the picker.
		images.getAdapter().getView(0, null, images).findViewById(R.id.ItemImage).performClick();
		idle();
		Intent picker = shadowOf(p).getNextStartedActivity();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(shot.getPath());
		// Answers the picker with the screenshot's path under "pic_list".
		shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));
		p.findViewById(R.id.ll_right_text_menu).performClick();
		// Publishing succeeded once the screen finishes.
		await(p::isFinishing, "feedback not published");

		list.pause().resume();
		// The list counts headers and footers too, so it has an item only when it holds more than
		// those.
		await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount(), "feedback not listed");
		shadowOf(rows).performItemClick(1);
		Intent detail = shadowOf(list.get()).getNextStartedActivity();
		FeedBackDetailActivity d = open(FeedBackDetailActivity.class, detail);
		assertEquals("闪退", ((TextView) d.findViewById(R.id.tv_feed_title)).getText().toString());
		// The detail screen shows the one attached image.
		assertEquals(1, ((android.widget.GridView) d.findViewById(R.id.gv_feed_img)).getAdapter().getCount());

		((EditText) d.findViewById(R.id.et_comment)).setText("请更新到新版");
		d.findViewById(R.id.btn_send).performClick();
		ListView comments = (ListView) d.findViewById(R.id.lv_comment);
		// The sent comment appears after the back end answers.
		await(() -> comments.getAdapter().getCount() == 1, "comment not shown");
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("请更新到新版", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		row.findViewById(R.id.iv_del).performClick();
		// Deleting a comment asks for confirmation first.
		shownWith(R.id.dialog_ok).performClick();
		await(() -> comments.getAdapter().getCount() == 0, "comment not deleted");

		d.findViewById(R.id.ll_right_text_menu).performClick();
		// Deleting the feedback asks for confirmation too, then the screen finishes.
		shownWith(R.id.dialog_ok).performClick();
		await(d::isFinishing, "feedback not deleted");
		list.pause().resume();
		// After resuming, the list is back to only its headers and footers.
		await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount(), "deleted feedback still listed");
		// the threads that ran these loads and sends end once their results are handed back
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("TaskThread")),
				"task threads still running");
	}

	@Test
	public void feedbackUploadsTheSipStacksLog() throws Exception {
		TestApp.loggedIn("13800001510");
		Robolectric.buildService(com.rallevel.vxin.sipcall.service.NativeService.class).create().startCommand(0, 1);
		// The stack's log needs a registration to record, so SIP must register before the log is
		// zipped.
		await(() -> com.rallevel.vxin.sipcall.main.SipEngine.obtainInstance().getSipService().isRegistered(), "SIP not registered");
		PublishFeedBackActivity p = open(PublishFeedBackActivity.class, new Intent());
		((EditText) p.findViewById(R.id.et_feed_title)).setText("掉线");
		((EditText) p.findViewById(R.id.et_feed_info)).setText("日志在附件");
		p.findViewById(R.id.tv_upload_log).performClick();
		TextView log = (TextView) p.findViewById(R.id.tv_file_name);
		// The file name label fills in once the log is zipped.
		await(() -> log.getText().length() > 0, "no log zipped");
		p.findViewById(R.id.ll_right_text_menu).performClick();
		await(p::isFinishing, "feedback not published");

		// the back end has the zip: the stack's log of the day, with its registration
		ListView rows = (ListView) open(FeedBackListActivity.class, new Intent()).findViewById(R.id.lv_feedback);
		await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount(), "feedback not listed");
		FeedbackInfo sent = (FeedbackInfo) rows.getAdapter().getItem(1);
		// The feedback's getVersion holds a JSON array whose first entry names the uploaded media,
		// with mName and mId.
		org.json.JSONObject media = new org.json.JSONArray(sent.getVersion()).getJSONObject(0);
		assertEquals(log.getText().toString(), media.getString("mName"));
		// Downloads the uploaded zip by its media id from the back end.
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.net.URL("http://127.0.0.1/portal/media/" + media.getString("mId")).openStream())) {
			assertTrue(zip.getNextEntry().getName().endsWith(" sip.log"));
			// The zipped log must contain ME's register request.
			assertTrue(new String(zip.readAllBytes(), "UTF-8").contains("register {\"user\":\"13800001510\""));
		}
	}

	@Test
	public void feedbackWithoutTitleOrContentAndOverlongCommentsAreNotSent() throws Exception {
		TestApp.loggedIn("13800001504");
		PublishFeedBackActivity p = open(PublishFeedBackActivity.class, new Intent());
		((EditText) p.findViewById(R.id.et_feed_info)).setText("没有标题");
		p.findViewById(R.id.ll_right_text_menu).performClick();
		// A missing title stops the send with a toast.
		assertTrue(ShadowToast.showedToast("请输入反馈标题！"));
		((EditText) p.findViewById(R.id.et_feed_title)).setText("有标题");
		((EditText) p.findViewById(R.id.et_feed_info)).setText("");
		p.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(ShadowToast.showedToast("请输入反馈内容！"));
		// Neither missing field lets the screen finish.
		assertFalse(p.isFinishing());

		FeedbackInfo info = new FeedbackInfo();
		info.setId("0");
		// An empty media array gives the detail screen no attachments to load.
		info.setVersion("[]");
		FeedBackDetailActivity d = open(FeedBackDetailActivity.class, new Intent().putExtra("feedBack", info));
		((EditText) d.findViewById(R.id.et_comment)).setText(new String(new char[101]).replace('\0', '长'));
		d.findViewById(R.id.btn_send).performClick();
		// The comment is refused with the 100-character toast.
		assertTrue(ShadowToast.showedToast("输入意见最多100个字符."));
	}

	@Test
	public void backupWithNoContactsOrRestoreWithNoBackupTellsTheUser() throws Exception {
		TestApp.loggedIn("13800001507");
		// An empty provider: the phone has no contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		CloudBackupActivity a = open(CloudBackupActivity.class, new Intent().putExtra("type", 0));
		a.findViewById(R.id.fl_huifu_btn).performClick();
		// Restoring with nothing backed up shows a toast straight away.
		assertTrue(ShadowToast.showedToast("没有同步数据"));
		a.findViewById(R.id.fl_backup_btn).performClick();
		// Backing up with no contacts fails, and the failure is shown after the background work.
		await(() -> ShadowToast.showedToast("备份失败，请检查本地通讯录是否有联系人或是否有读取联系人权限!"), "no failure shown");
	}
}

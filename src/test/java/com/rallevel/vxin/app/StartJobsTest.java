/*
 * Drives the app's start-up and main flows under Robolectric, each from the screen or event that
 * starts it. These include the guide and login routing, post-login init and the four tabs,
 * fetching the user's own card, the update check, the error-log upload alarm, the incoming-call
 * window, picture picking, cropping and viewing, crash logging with restart, and a photo post.
 * Routing checks read the next started intent from an activity's shadow through next. The tests
 * share statics that some of them reset first: UploadManager's instance, ContactDatabase,
 * ContactStatus and Bimp.drr. The picture helper writes real JPEG files for the picture flows.
 */
package com.rallevel.vxin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.b.a.a.cache.ContactDatabase;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.net.UploadManager;
import com.rallevel.vxin.app.service.AppService;
import com.rallevel.vxin.app.ui.GuideActivity;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.app.ui.StartActivity;
import com.rallevel.vxin.common.service.LogService;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhoto;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.moremoulde.view.AboutAppActivity;
import com.rallevel.vxin.pic.Bimp;
import com.rallevel.vxin.pic.ClipImageActivity;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.data.file.FileManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import testkit.TestApp;

/** Start and route, post-login init, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Consumes the next intent started from a, so calling it twice in a row looks at two different
	 * starts. It returns null when nothing was started and otherwise the target class name.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() throws Exception {
		// A fresh start with no login and no guide flag stored, so StartActivity routes to the
		// guide.
		TestApp.start();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), next(start));
		// StartActivity finishes itself after routing, so Back does not return to it.
		assertTrue(start.isFinishing());

		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals("方便通讯录管理与查找", ((TextView) guide.findViewById(R.id.txt_title)).getText().toString());
		guide.findViewById(R.id.btn_go_home).performClick();
		assertEquals(LoginActivity.class.getName(), next(guide));
		// The go-home click also stores sp_isFirstKey as false. The default of true is passed here
		// so that a missing key would fail the assertion.
		assertFalse(SharedPreferencesUtil.getBoolean(guide, "sp_isFirstKey", true));

		// Reaching the fourth guide page leaves for login too.
		Activity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) again.findViewById(R.id.guide_viewpager)).setCurrentItem(3);
		// Index 3 is the fourth and last page; selecting it is enough to start login without any
		// click.
		assertEquals(LoginActivity.class.getName(), next(again));

		// Once the guide was seen, a user who is not logged in starts at login.
		assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(StartActivity.class).setup().get()));
	}

	@Test
	public void loggedInUserGoesThroughInitToTheFourTabs() throws Exception {
		TestApp.loggedIn("13800000031");
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.putBoolean(app, "sp_isFirstKey", false);
		// With the guide flag cleared and a user logged in, start routes to InitDataActivity
		// instead of login or the guide.
		assertEquals(InitDataActivity.class.getName(), next(Robolectric.buildActivity(StartActivity.class).setup().get()));

		// Post-login init: services started, rings, tones and backgrounds copied, then the main screen.
		Activity init = Robolectric.buildActivity(InitDataActivity.class).setup().get();
		Set<String> services = new HashSet<>();
		// Drains every service started on the application. Only membership is checked, so the
		// order and any extra services do not matter.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
			services.add(s.getComponent().getClassName());
		}
		assertTrue(services.toString(), services.contains(LogService.class.getName()));
		assertTrue(services.toString(), services.contains(AppService.class.getName()));
		// The copies are checked by non-zero length under AppConfig.DIRECTORY, one file each for
		// rings, warning tones and group backgrounds.
		TestApp.await(() -> new File(AppConfig.DIRECTORY + "/group_ring/group_ring_1.mp3").length() > 0
				&& new File(AppConfig.DIRECTORY + "/warning_tone/warning_tone_404.wav").length() > 0
				&& new File(AppConfig.DIRECTORY + "/group_background/group_bg_1.jpg").length() > 0, "raw resources not copied");
		// Advances the main looper by two seconds so a delayed start of the main screen has its
		// turn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(HostMainFragmentActivity.class.getName(), next(init));

		Activity main = Robolectric.buildActivity(HostMainFragmentActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.vpager);
		// Four pages back the four tabs; the contact tab is selected on opening.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.tab_button_contact).isSelected());
		main.findViewById(R.id.tab_ll_more).performClick();
		// Tapping the more tab moves the pager to page 3, the last of the four, and moves the
		// selection from the contact tab to the more tab.
		assertEquals(3, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.tab_button_more).isSelected());
		assertFalse(main.findViewById(R.id.tab_button_contact).isSelected());
	}

	@Test
	public void ownCardIsFetchedWhenTheUserNameIsEmpty() throws Exception {
		TestApp.loggedIn("13800000032");
		Application app = RuntimeEnvironment.getApplication();
		// An empty user name is what makes the main screen fetch the user's own card. The wait
		// ends when the stored name equals the phone number.
		AppConfig.saveUserName(app, "");
		Robolectric.buildActivity(HostMainFragmentActivity.class).setup();
		TestApp.await(() -> "13800000032".equals(AppConfig.getUserName(app)), "user card not fetched");
	}

	@Test
	public void updateCheckFromAboutTellsTheVersionIsTheLatest() throws Exception {
		TestApp.loggedIn("13800000035");
		Activity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		about.findViewById(R.id.ll_checkupdate).performClick();
		// A progress dialog is showing while the check runs, and it is dismissed once the "latest
		// version" toast appears.
		assertTrue(DialogFactory.mDialog.isShowing());
		TestApp.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), "no answer to the update check");
		assertFalse(DialogFactory.mDialog.isShowing());
	}

	@Test
	public void staleErrorLogsAreUploadedByTheFourHourAlarm() throws Exception {
		TestApp.loggedIn("13800000036");
		Application app = RuntimeEnvironment.getApplication();
		// Clears UploadManager's static instance by reflection, so an instance from an earlier
		// test in the same JVM is not reused here.
		Field instance = UploadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// A log named for a past day is written into the error directory before the main screen
		// schedules its alarms.
		File log = new File(FileManager.getErrorDir(), "1_error_20200101.txt");
		Files.write(log.toPath(), "an old error".getBytes("UTF-8"));

		Robolectric.buildActivity(HostMainFragmentActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm upload = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// 4 × 3600 × 1000 = 14,400,000 ms, or four hours. If several alarms share that
			// interval the last one listed is used; if none does, upload stays null and send
			// throws.
			if (a.getIntervalMs() == 4 * 3600 * 1000L) {
				upload = a;
			}
		}
		// Fires the alarm's PendingIntent by hand instead of waiting four hours of simulated time.
		upload.operation.send();
		File uploaded = new File(FileManager.getUploadedLogDir(), log.getName());
		// An upload counts as done when the same file name appears in the uploaded-log directory
		// and is gone from the error directory.
		TestApp.await(() -> uploaded.exists() && !log.exists(), "log not uploaded");
	}

	@Test
	public void incomingCallOfAColleagueShowsTheCallerWindow() throws Exception {
		TestApp.loggedIn("13800000033");
		// Both numbers are logged in, the caller first; the test then runs as the second.
		TestApp.loggedIn("13800000034");
		Application app = RuntimeEnvironment.getApplication();
		// A fresh phone: no directory yet, no download under way (both kept in statics).
		TestApp.clear(ContactDatabase.class, "instance");
		ContactDatabase.refreshDbPath();
		// Login state is reset so that creating AppService starts the directory download from
		// scratch.
		ContactStatus.loginState = 0;
		Robolectric.buildService(AppService.class).create();
		// The wait ends only when the caller's lookup returns an array whose second entry is set,
		// meaning the caller is in the downloaded directory.
		TestApp.await(() -> {
			String[] caller = ContactDatabase.getInstance().getPersonDeptInfo("13800000033");
			return caller != null && caller[1] != null;
		}, "directory not downloaded", 25000);

		// The call state is set on the TelephonyManager shadow before the broadcast, so code that
		// reads the state from the manager rather than from the intent also sees ringing.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "13800000033"));
		// Runs the work the receiver posted to the main looper before the window manager is
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		View window = callerWindow(wm);
		assertEquals("13800000033", ((TextView) window.findViewById(R.id.tv_mobile)).getText().toString());

		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		shadowOf(Looper.getMainLooper()).idle();
		// After the idle-state broadcast the caller window must have been removed from the window
		// manager.
		assertEquals(null, callerWindow(wm));
	}

	/**
	 * Finds the caller window among the views added through the WindowManager shadow, recognised
	 * by the tv_mobile view inside it. It returns null when no such view is attached.
	 */
	private static View callerWindow(WindowManager wm) {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.tv_mobile) != null) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Writes a 240×160 solid blue JPEG at quality 90 to path, creating the parent directories
	 * first, and returns the file.
	 */
	private static File picture(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	@Test
	public void cameraShotFromTheAlbumPickerIsCroppedAndHandedBack() throws Exception {
		TestApp.start();
		Application app = RuntimeEnvironment.getApplication();
		// With no storage mounted the album stays empty, and 完成 hands back nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ShowImageActivity empty = Robolectric.buildActivity(ShowImageActivity.class, new Intent(app, ShowImageActivity.class)).setup().get();
		empty.findViewById(R.id.tv_finish).performClick();
		// With no result intent set, the empty album's finish hands nothing back to its caller.
		assertEquals(null, shadowOf(empty).getResultIntent());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShowImageActivity album = Robolectric.buildActivity(ShowImageActivity.class,
				new Intent(app, ShowImageActivity.class).putExtra("radio", true)).setup().get();
		GridView grid = album.findViewById(R.id.child_grid);
		TestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, "album not shown");
		// Position 0 of the album grid opens the camera rather than a picture, as the following
		// action check shows.
		grid.performItemClick(null, 0, 0);
		Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The shot is written where the camera intent's EXTRA_OUTPUT points, as a camera app
		// would. The result then carries null data, so the album has to find the shot at that
		// path.
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);

		// After the camera result the album starts ClipImageActivity for a result, carrying the
		// shot.
		Intent crop = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
		Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
		clip.findViewById(R.id.ll_right_text_menu).performClick();
		// Finishing is waited for rather than asserted at once, because the save completes after
		// the click returns.
		TestApp.await(clip::isFinishing, "crop not saved");
		Intent cropped = shadowOf(clip).getResultIntent();
		assertTrue(new File(cropped.getStringExtra("pic_path")).length() > 0);
		// The crop's result is handed back to the album, which passes the same pic_path on as its
		// own result.
		shadowOf(album).receiveResult(crop, Activity.RESULT_OK, cropped);
		assertEquals(cropped.getStringExtra("pic_path"), shadowOf(album).getResultIntent().getStringExtra("pic_path"));
	}

	@Test
	public void viewerOfPickedPicturesDropsOneAndHandsBackTheRest() throws Exception {
		TestApp.start();
		Application app = RuntimeEnvironment.getApplication();
		String a = picture(app.getFilesDir() + "/a.jpg").getPath();
		String b = picture(app.getFilesDir() + "/b.jpg").getPath();
		// Bimp.drr is a static list shared with other tests, so it is cleared before the two
		// pictures are added.
		Bimp.drr.clear();
		Bimp.drr.add(a);
		Bimp.drr.add(b);
		Activity viewer = Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class)
				.putExtra("pic_type", 1).putExtra("bottom_layout", PhotoActivity.Del_Finish).putExtra("CurrentItem", 0)).setup().get();
		TextView title = viewer.findViewById(R.id.tv_title);
		// The title reads position/total, so it shows 1/2 on the first of two pictures and 1/1
		// after the current one is dropped.
		assertEquals("1/2", title.getText().toString());
		viewer.findViewById(R.id.photo_bt_exit).performClick();
		assertEquals("1/1", title.getText().toString());
		viewer.findViewById(R.id.btn_photo_enter).performClick();
		// The dropped picture is removed both from the returned pic_list and from the shared
		// Bimp.drr, leaving only b in each.
		assertEquals(Arrays.asList(b), shadowOf(viewer).getResultIntent().getStringArrayListExtra("pic_list"));
		assertEquals(Arrays.asList(b), Bimp.drr);
	}

	@Test
	public void crashIsWrittenToTheErrorLogAndTheAppRestarts() throws Exception {
		TestApp.start();
		Application app = RuntimeEnvironment.getApplication();
		// An uncaught exception on its own thread reaches the default uncaught-exception handler.
		// join returns only after that handler has run, so the log exists before the directory is
		// listed.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash for the log");
		});
		crashing.start();
		crashing.join();
		boolean written = false;
		for (File log : new File(FileManager.getErrorDir()).listFiles()) {
			// Any file counts if its name ends with _error_ plus today's yyyyMMdd and its text
			// holds the thrown message; |= keeps a match once it is found.
			written |= log.getName().endsWith("_error_" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".txt")
					&& new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("ErrorMsg: crash for the log");
		}
		assertTrue(written);
		// peek leaves the intent queued, unlike the next() helper, and the wait ends on a start of
		// StartActivity.
		TestApp.await(() -> {
			Intent restart = shadowOf(app).peekNextStartedActivity();
			return restart != null && StartActivity.class.getName().equals(restart.getComponent().getClassName());
		}, "app not restarted");
	}

	@Test
	public void picturesPickedForAPhotoPostAreUploadedWithIt() throws Exception {
		TestApp.loggedIn("13800000037");
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity post = Robolectric.buildActivity(DynamicReleasePhoto.class).setup().get();
		// The loop ends once no intent for a result is left queued, so the picker intent read
		// later comes from this screen.
		while (shadowOf(post).getNextStartedActivityForResult() != null) {
			// what the log-in before started
		}
		GridView grid = post.findViewById(R.id.gv_attchment);
		// getView builds the first grid cell outside layout, and its image click opens the album
		// picker, as the class check confirms.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ItemImage).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(ShowImageActivity.class.getName(), picker.intent.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<>(Arrays.asList(picture(app.getFilesDir() + "/p1.jpg").getPath(),
				picture(app.getFilesDir() + "/p2.jpg").getPath()));
		shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));
		// Two returned pictures give a count of 3, so the grid keeps one cell beyond the pictures.
		assertEquals(3, grid.getAdapter().getCount());

		TextView text = post.findViewById(R.id.task_conternt);
		// The user taps into the text (Robolectric keeps the focus it reports apart).
		text.requestFocus();
		shadowOf(post).setCurrentFocus(text);
		text.setText("two pictures");
		post.findViewById(R.id.ll_right_text_menu).performClick();
		TestApp.await(post::isFinishing, "post not published");
		// imageSelector is private and is read by reflection. listMeidaId is expected to hold 2
		// entries, one for each picked picture that was sent with the post.
		Field selector = DynamicReleasePhoto.class.getDeclaredField("imageSelector");
		selector.setAccessible(true);
		assertEquals(2, ((MultiImageSelectController) selector.get(post)).listMeidaId.size());
	}
}

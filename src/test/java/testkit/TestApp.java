package testkit;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.NgnEngine;
import org.quasatro.ngn.broadcastReceiver.AlarmReceiver;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callarix.message.api.MsgManager;
import com.callarix.message.dao.MsgDbDao;
import com.clock.dudu.zsyw.R;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.b.a.a.util.AppConfig2;
import com.dorvonor.gz.http_wmmp.bean.RandomNumRep;
import com.dorvonor.gz.http_wmmp.task.ApplyTokenTask;
import com.dorvonor.gz.http_wmmp.task.BaseTask;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetRandomNum;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;
import com.dorvonor.gz.http_wmmp.task.TaskManager_httpwmmp;
import com.rallevel.vxin.app.net.UploadManager;
import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.pic.Bimp;
import com.rallevel.vxin.utils.AppConfig;

import stubs.server.AppPush;
import stubs.server.BackEnd;

/**
 * Shared by the tests: the back end on port 80 (started once per JVM) and a user logged in the way
 * the app does it, through LoginActivity (phone, get code, the SMS code that the back end sent,
 * complete). login() drives the screen; loggedIn() does so once per phone and JVM, and in later
 * tests (each gets a fresh application) puts back the preferences that that log-in left.
 * signedIn() logs in through the apppush tasks alone, for the tests below the screens. start()
 * (which all three call) puts back the app's statics as a new process of the app starts with them.
 */
public final class TestApp {

	private static final Map<String, Map<String, Map<String, ?>>> logins = new HashMap<>();

	private TestApp() {
	}

	/** Starts the back end on port 80 (once per JVM) and readies the app's config as StartActivity does. */
	public static Application start() throws Exception {
		BackEnd.start(80);
		crash = null;
		Application app = RuntimeEnvironment.getApplication();
		if (started == null) {
			readyPictureDecoding();
		}
		if (app != started) {
			freshProcess(app);
			started = app;
		}
		ConfigManager_httpwmmp.init(app, "YOUR_APP_NAME", "YOUR_APP_ID", app.getString(R.string.app_name));
		return app;
	}

	/**
	 * Sets up the runtime's JNI constants once, as the phone's runtime does at its start: left to the app's picture
	 * threads, their first decodes by descriptor at the same time abort the JVM ("Class not found: java/nio/...").
	 */
	public static void readyPictureDecoding() throws java.io.IOException {
		File blank = File.createTempFile("blank", ".jpg");
		blank.deleteOnExit();
		try (java.io.FileInputStream in = new java.io.FileInputStream(blank)) {
			android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD());
		}
	}

	/** Waits until AsyncTask's serial executor has run what is queued on it (15 s at most). */
	private static void serialIdle() throws InterruptedException {
		CountDownLatch idle = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
		idle.await(15, TimeUnit.SECONDS);
	}

	/** The application that freshProcess last readied. */
	private static Application started;

	/**
	 * Each test gets a new application and data directory, but the app's classes (and their
	 * statics) stay loaded in the one sandbox: puts back what a new process of the app starts with.
	 */
	private static void freshProcess(Application app) throws Exception {
		// Its SIP log-in task (or a log-in cut off) runs on AsyncTask's serial executor: let it end first.
		serialIdle();
		// A SIP registration and its poll timer, and the stack's hold on the earlier application.
		NgnEngine.getInstance().getSipService().stopStack();
		NgnApplication.getInstance().initSiP(app);
		AlarmReceiver.notReceiveCount = 0;
		// Singletons that hold the earlier application's context or an open database of its data directory,
		// and the one thread of the contact tasks (a task of an earlier test must not hold up this test's),
		// and Volley's one queue (a request whose reply an earlier test's looper dropped never finishes, and
		// the queue holds each later request to its URL behind it).
		String[] singletons = { "com.rallevel.vxin.login.account.AccountManager", "com.rallevel.vxin.utils.bizapi.TokenUtil",
				"com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess", "com.callarix.message.dao.MsgDbDao",
				"com.callarix.message.dao.SipMsgCacheDao", "com.callarix.message.dao.CmdMsgDao", "com.app.cache.store.GroupDao",
				"com.b.a.a.cache.DatabaseManager", "com.b.a.a.cache.ContactDatabase", "com.app.cache.store.CloudBackupStore",
				"com.rallevel.vxin.moremoulde.feedbackdb.FeedbackDao", "com.rallevel.vxin.contacts.calllog.GroupDao",
				"com.rallevel.vxin.contacts.calllog.CompanyDatabaseManager", "com.rallevel.vxin.dynamic.db.DynamicDao",
				"com.rallevel.vxin.wb.db.AssetDynamicTable", "com.base.app.group.GroupInfoDao", "org.quasatro.utils.HistoryDbHelper",
				"com.rallevel.vxin.app.net.UploadManager", "com.rallevel.vxin.app.update.UpdateManager", "com.zentarel.api.GroupContactManager",
				"com.rallevel.vxin.conference.api.ConferenceApi", "com.rallevel.vxin.systemsms.manager.SmsManager",
				"com.rallevel.vxin.message.session.SessionMessageManager", "com.rallevel.vxin.utils.bizapi.SearchContactsUtil",
				"com.rallevel.vxin.dynamic.service.ColleagueCircleManager", "com.rallevel.vxin.wb.api.WorkbenchApi",
				"com.rallevel.vxin.wb.api.AltWorkbenchApi", "com.rallevel.vxin.pic.BitmapCache", "com.rallevel.vxin.utils.bizapi.ServerUrlUtil",
				"com.zentarel.sdk.api.util.task.SyncTaskExecutor", "com.rallevel.vxin.callback.VolleyHttp" };
		Set<String> held = new HashSet<>(Arrays.asList("mDatabase", "mDatabaseHelper", "APPLICATION_CONTEXT", "dbPath", "requestQueue"));
		for (String name : singletons) {
			Class<?> owner = Class.forName(name);
			for (Field f : owner.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& (f.getType() == owner || held.contains(f.getName()))) {
					f.setAccessible(true);
					f.set(null, f.getType() == String.class ? "" : null);
				}
			}
		}
		Field count = MsgDbDao.class.getDeclaredField("mOpenCounter");
		count.setAccessible(true);
		count.set(null, new AtomicInteger());
		MsgManager.TOKEN = null;
		MsgManager.LOGINUSERID = null;
		// State kept in statics by the app's screens and jobs.
		SipLoginUtil.loginRunning = false;
		UploadManager.uploading = false;
		ContactStatus.status = 0;
		ContactStatus.loginState = 0;
		Bimp.drr.clear();
		AddMemberBaseActivity.selectedMembers.clear();
		ConferenceCallActivity.members.clear();
		ConferenceCallActivity.callLog.clear();
	}

	/**
	 * Logs phone in through LoginActivity; returns the intent it started (InitDataActivity). A phone that
	 * holds another user's session shows no log-in screen (LoginActivity skips itself): that user logs out
	 * first, as from the settings, and the log-in screen that the log-out starts is the one used.
	 */
	public static Intent login(String phone) throws Exception {
		Application app = start();
		AccountManager account = AccountManager.getInstance(app);
		Intent shown = null;
		if (account.isLogined()) {
			account.requestLogout(app);
			await(() -> !account.isLogined(), "log-out before the log-in of " + phone + " did not finish");
			shown = shadowOf(app).getNextStartedActivity();
		}
		Activity login = Robolectric.buildActivity(LoginActivity.class, shown).setup().get();
		((TextView) login.findViewById(R.id.register_phone_edit)).setText(phone);
		login.findViewById(R.id.register_code_btn).performClick();
		await(() -> AppPush.lastCode(phone) != null, "no SMS code for " + phone);
		((TextView) login.findViewById(R.id.register_code_edit)).setText(AppPush.lastCode(phone));
		login.findViewById(R.id.btn_complete).performClick();
		await(login::isFinishing, "log-in of " + phone + " did not finish");
		return shadowOf(login).getNextStartedActivity();
	}

	/**
	 * A user logged in as phone: login() on the first call in this JVM; after that its stored
	 * preferences, a token applied for as the app renews it (a new log-in if the server no longer
	 * knows that log-in) and the message store that the log-in opens.
	 */
	public static void loggedIn(String phone) throws Exception {
		Application app = start();
		Map<String, Map<String, ?>> saved = logins.get(phone);
		if (saved != null) {
			restore(app, saved);
			ApplyTokenTask token = new ApplyTokenTask(app, null);
			TaskManager_httpwmmp.getInstance().submit(token).get();
			if (token.isSuccess) {
				AppConfig.delDataAfterLogined();
				return;
			}
		}
		login(phone);
		saved = new HashMap<>();
		String[] names = new File(app.getDataDir(), "shared_prefs").list();
		for (String name : names == null ? new String[0] : names) {
			name = name.replaceAll("\\.xml$", "");
			saved.put(name, new HashMap<>(app.getSharedPreferences(name, 0).getAll()));
		}
		logins.put(phone, saved);
	}

	private static void restore(Application app, Map<String, Map<String, ?>> saved) {
		for (Map.Entry<String, Map<String, ?>> file : saved.entrySet()) {
			SharedPreferences.Editor e = app.getSharedPreferences(file.getKey(), 0).edit().clear();
			for (Map.Entry<String, ?> v : file.getValue().entrySet()) {
				Object o = v.getValue();
				if (o instanceof Boolean) {
					e.putBoolean(v.getKey(), (Boolean) o);
				} else if (o instanceof Integer) {
					e.putInt(v.getKey(), (Integer) o);
				} else if (o instanceof Long) {
					e.putLong(v.getKey(), (Long) o);
				} else if (o instanceof Float) {
					e.putFloat(v.getKey(), (Float) o);
				} else if (o instanceof Set) {
					@SuppressWarnings("unchecked")
					Set<String> s = (Set<String>) o;
					e.putStringSet(v.getKey(), s);
				} else {
					e.putString(v.getKey(), (String) o);
				}
			}
			e.commit();
		}
	}

	/**
	 * For the tests below the screens: logs mobile in through the app's own apppush tasks (home
	 * domain, random number, SMS code, log-in) without LoginActivity and the start-up work that it
	 * sets off, so that the phone and token the requests carry are the ones the server issued; the
	 * portal host (AppConfig2) is set as the log-in sets it. Returns the back end's port (80).
	 */
	public static int signedIn(String mobile) throws Exception {
		Application app = start();
		int port = 80;
		AppConfig2.setApplication(app);
		AppConfig2.setHost("cloud.example:" + port);
		ConfigManager_httpwmmp.saveGetDomainHostUrl(app, "http://cloud-push.example:" + port + "/apppush/GetHomeDomain");
		check(run(new GetHomeDomainTask(app, mobile, null)));
		ConfigManager_httpwmmp.saveCtrlHostUrl(app, "http://cloud.example:" + port);
		GetRandomNum random = run(new GetRandomNum(app, mobile, null));
		check(random);
		check(run(new GetVerifyCodeTask(mobile, ((RandomNumRep) random.resData).getRandomNum(), "1.0", app, null)));
		check(run(new LoginTask(app, AppPush.lastCode(mobile), "", "", false, null)));
		return port;
	}

	private static <T extends BaseTask> T run(T task) throws Exception {
		TaskManager_httpwmmp.getInstance().submit(task).get();
		return task;
	}

	private static void check(BaseTask task) {
		if (!task.isSuccess) {
			throw new AssertionError(task.getClass().getSimpleName() + " failed: " + task.rspCode);
		}
	}

	/** Sets a static field of owner to null: a singleton that a test needs built anew mid-test. */
	public static void clear(Class<?> owner, String field) {
		try {
			Field f = owner.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Saves a picture in the phone's MediaStore, as the camera does, so that the album picker lists it; returns its path. */
	public static String photo(String name) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			return file.getPath();
		}
	}

	/** Runs the main looper until done holds, while the app's requests run on their threads (10 s at most). */
	public static void await(BooleanSupplier done, String failure) throws InterruptedException {
		await(done, failure, 10000);
	}

	/** As await, waiting at most millis. */
	public static void await(BooleanSupplier done, String failure, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (crash != null) {
				throw new AssertionError("a thread of the app crashed", crash);
			}
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(failure);
			}
			Thread.sleep(20);
		}
	}

	/** The first uncaught exception of a thread since watchCrashes(); await() fails with it. */
	private static volatile Throwable crash;

	/**
	 * From here on a thread that dies of an uncaught exception fails the test at its next await(), where
	 * the app's CrashHandler would log it and restart the app out of the test's sight.
	 */
	public static void watchCrashes() {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			if (crash == null) {
				crash = e;
			}
		});
	}

	/**
	 * A finger's tap on the middle of v, as its window has laid it out: what is not on screen,
	 * or has no size there, can't be tapped.
	 */
	public static void tap(View v) {
		shadowOf(Looper.getMainLooper()).idle();
		if (v == null || !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
			throw new AssertionError("not on screen to tap: " + v);
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The row at position of list (headers counted), scrolled to and laid out on screen; null where the list has no room for it. */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}

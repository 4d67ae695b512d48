package testkit;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.quasatro.ngn.NgnEngine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.bizapi.TokenUtil;

import stubs.server.AppPush;
import stubs.server.BackEnd;

/**
 * Shared by the tests: the back end on port 80 (started once per JVM) and a user logged in the way
 * the app does it, through LoginActivity (phone, get code, the SMS code that the back end sent,
 * complete). login() drives the screen; loggedIn() does so once per phone and JVM, and in later
 * tests (each gets a fresh application) puts back the preferences that that log-in left.
 */
public final class TestApp {

	private static final Map<String, Map<String, Map<String, ?>>> logins = new HashMap<>();

	private TestApp() {
	}

	/** Starts the back end on port 80 (once per JVM) and readies the app's config as StartActivity does. */
	public static Application start() throws Exception {
		BackEnd.start(80);
		Application app = RuntimeEnvironment.getApplication();
		// AccountManager and TokenUtil keep the first caller's context: drop the one of an earlier test's application.
		java.lang.reflect.Field f = AccountManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		TokenUtil.instance = null;
		// A SIP registration (or a log-in task cut off) left by an earlier test: a fresh phone has none.
		// Its SIP log-in task runs on AsyncTask's serial executor: let it end first (or it polls for 12 s).
		CountDownLatch idle = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
		idle.await(15, TimeUnit.SECONDS);
		NgnEngine.getInstance().getSipService().stopStack();
		SipLoginUtil.loginRunning = false;
		ConfigManager_httpwmmp.init(app, "YOUR_APP_NAME", "YOUR_APP_ID", app.getString(R.string.app_name));
		return app;
	}

	/** Logs phone in through LoginActivity; returns the intent it started (InitDataActivity). */
	public static Intent login(String phone) throws Exception {
		start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.register_phone_edit)).setText(phone);
		login.findViewById(R.id.register_code_btn).performClick();
		await(() -> AppPush.lastCode(phone) != null, "no SMS code for " + phone);
		((TextView) login.findViewById(R.id.register_code_edit)).setText(AppPush.lastCode(phone));
		login.findViewById(R.id.btn_complete).performClick();
		await(login::isFinishing, "log-in of " + phone + " did not finish");
		return shadowOf(login).getNextStartedActivity();
	}

	/** A user logged in as phone: login() on the first call in this JVM, its stored preferences after. */
	public static void loggedIn(String phone) throws Exception {
		Application app = start();
		Map<String, Map<String, ?>> saved = logins.get(phone);
		if (saved == null) {
			login(phone);
			saved = new HashMap<>();
			String[] names = new File(app.getDataDir(), "shared_prefs").list();
			for (String name : names == null ? new String[0] : names) {
				name = name.replaceAll("\\.xml$", "");
				saved.put(name, new HashMap<>(app.getSharedPreferences(name, 0).getAll()));
			}
			logins.put(phone, saved);
			return;
		}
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

	/** Runs the main looper until done holds, while the app's requests run on their threads (10 s at most). */
	public static void await(BooleanSupplier done, String failure) throws InterruptedException {
		await(done, failure, 10000);
	}

	/** As await, waiting at most millis. */
	public static void await(BooleanSupplier done, String failure, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(failure);
			}
			Thread.sleep(20);
		}
	}
}

package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The host's part, not a test: does what a phone does. Starts the launcher activity under Robolectric with the
 * real manifest and resources, follows each started activity (the one below paused and stopped, and resumed with
 * its result when the one above finishes) and each started service, fires alarms, completes downloads, takes the
 * steps given in -Dsteps (separated by ';'), and prints each screen's visible texts and view ids, with a PNG of it
 * under target/host/ (-Dhost.out), then the open dialog or popup window and the last toast.
 * Steps: type:ID=TEXT, click:ID (click:ID=TEXT: the one of that id that shows TEXT), row:ID=N (pick row N of a
 * list), longrow:ID=N (long-press row N), inrow:ID=N/VIEW (tap VIEW in row N), menu:TEXT (pick an item of the open
 * menu or list dialog), hold:ID=MS (press and hold a view for MS), pull:ID (pull a list down), back, wait:MS,
 * broadcast:ACTION, gallery:NAME (a picture taken into the gallery), file:PATH=TEXT (a file on storage),
 * contact:NAME=NUMBER (a contact in the phone's address book), and sms:ID, which types the one-time code that the
 * back end last sent by SMS (read from its log).
 * The back-end stand-in runs in the same JVM, on -Dstub.server.port (80 where unset, as the app's URLs name no port).
 * Run: mvn -B test -Dtest=HostDriver -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait:3000;click:btn_login"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the phone's screen is the 720 x 1280 that each screen is printed at, so views keep what they computed on layout
@Config(shadows = { HostMediaRecorder.class, HostDownloadManager.class, HostDriver.Handover.class }, qualifiers = "w720dp-h1280dp")
public class HostDriver {

	/** An activity on the back stack, the request that started it, and the results waiting for it. */
	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final IntentForResult request;
		final Activity caller;
		final List<Runnable> results = new ArrayList<>();

		Screen(ActivityController<? extends Activity> controller, IntentForResult request, Activity caller) {
			this.controller = controller;
			this.request = request;
			this.caller = caller;
		}

		Activity activity() {
			return controller.get();
		}
	}

	/** The phone takes a started activity's intent as it is at the call: its extras go through a Parcel there. */
	@Implements(Instrumentation.class)
	public static class Handover extends ShadowInstrumentation {
		@Override
		@Implementation
		protected ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
			return super.execStartActivity(who, thread, token, target, parcelled(intent), requestCode, options);
		}

		@Override
		@Implementation
		protected ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
			return super.execStartActivity(who, thread, token, target, parcelled(intent), requestCode, options);
		}
	}

	/** A running service and the number of times it was started. */
	private static class Running {
		final ServiceController<? extends Service> controller;
		int starts;

		Running(ServiceController<? extends Service> controller) {
			this.controller = controller;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Screen> stack = new ArrayList<>();
	private final Map<ComponentName, Running> services = new LinkedHashMap<>();
	/** The id of the next download request (the shadow counts from 0), and the pending ones with the time they were enqueued. */
	private long downloads;
	private final Map<Long, Long> pending = new LinkedHashMap<>();
	private int shots;
	/** The phone's address book. */
	private com.rallevel.vxin.moremoulde.MoreJobsTest.Contacts contacts;
	private int toasts;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Test
	public void run() throws Exception {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				synchronized (log) {
					log.write(b, off, len);
				}
			}
		}, true));
		// the phone's parts: storage mounted, a gallery, alarms that go off, services that a bind creates
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		contacts = Robolectric.setupContentProvider(com.rallevel.vxin.moremoulde.MoreJobsTest.Contacts.class, ContactsContract.AUTHORITY);
		ShadowAlarmManager.setAutoSchedule(true);
		testkit.TestApp.readyPictureDecoding();
		// the display draws its frames as the clock runs, so a running animation is no endless task
		ShadowChoreographer.setPaused(true);
		System.setProperty("robolectric.bindRealServices", "true");
		stubs.server.BackEnd.start(Integer.getInteger("stub.server.port", 80));
		Class<? extends Activity> launcher = Class.forName("com.rallevel.vxin.app.ui.StartActivity").asSubclass(Activity.class);
		stack.add(new Screen(Robolectric.buildActivity(launcher).setup(), null, null));
		// a crash shows in the log, as logcat shows it, before the app's own handler takes it
		final Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.out.println("== crash in thread " + thread.getName());
			e.printStackTrace(System.out);
			if (appHandler != null) {
				appHandler.uncaughtException(thread, e);
			}
		});
		settle();
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("== step " + step);
			try {
				take(step);
			} catch (IllegalArgumentException e) {
				// a finger finds nothing there: the run ends at this step (and is not run again)
				System.out.println("== step not taken: " + e.getMessage());
				return;
			}
			settle();
		}
	}

	private void take(String step) throws Exception {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
		switch (verb) {
		case "type":
			type(name, value);
			break;
		case "sms":
			String code = null;
			synchronized (log) {
				Matcher m = Pattern.compile("verification code (\\d+)").matcher(log.toString());
				while (m.find()) {
					code = m.group(1);
				}
			}
			type(name, code);
			break;
		case "click":
			// click:ID=TEXT is the view of that id that shows TEXT (one row's among many); a tap on a view that
			// takes no clicks, such as a label, reaches the one that holds it, as a finger's does
			View clicked = find(name, value.isEmpty() ? null : value);
			if (clicked.isClickable() || !onScreen(clicked)) {
				clicked.performClick();
			} else {
				tap(clicked);
			}
			break;
		case "row":
			AdapterView<?> list = (AdapterView<?>) find(name);
			int row = Integer.parseInt(value);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
			break;
		case "longrow":
			// the row's own long click, else the list's item long click or its context menu
			AbsListView rows = (AbsListView) find(name);
			View child = rows.getChildAt(Integer.parseInt(value) - rows.getFirstVisiblePosition());
			if (child == null) {
				throw new IllegalArgumentException("row " + value + " of " + name + " is not on the screen");
			}
			child.performLongClick();
			break;
		case "inrow":
			// a tap on view ID in row N of a list (each row holds one with that id): inrow:LIST=N/ID
			AbsListView shownRows = (AbsListView) find(name);
			View cell = shownRows.getChildAt(Integer.parseInt(value.substring(0, value.indexOf('/'))) - shownRows.getFirstVisiblePosition());
			View inCell = cell == null ? null : cell.findViewById(app.getResources().getIdentifier(value.substring(value.indexOf('/') + 1), "id", app.getPackageName()));
			if (inCell == null) {
				throw new IllegalArgumentException("no " + value + " in " + name);
			}
			inCell.performClick();
			break;
		case "menu":
			menu(arg);
			break;
		case "hold":
			View button = find(name);
			touch(button, MotionEvent.ACTION_DOWN, button.getHeight() / 2f);
			pass(Long.parseLong(value));
			touch(button, MotionEvent.ACTION_UP, button.getHeight() / 2f);
			break;
		case "pull":
			View pulled = find(name);
			touch(pulled, MotionEvent.ACTION_DOWN, 20);
			for (int y = 80; y <= 620; y += 60) {
				pass(20);
				touch(pulled, MotionEvent.ACTION_MOVE, y);
			}
			touch(pulled, MotionEvent.ACTION_UP, 620);
			break;
		case "back":
			// the front window takes it: an open dialog or popup window closes first
			if (popup() != null && popup().isFocusable()) {
				popup().dismiss();
			} else if (dialog() != null) {
				dialog().onBackPressed();
			} else {
				top().activity().onBackPressed();
			}
			break;
		case "wait":
			pass(Long.parseLong(arg));
			break;
		case "broadcast":
			app.sendBroadcast(new Intent(arg));
			break;
		case "gallery":
			// a picture taken with the phone's camera app: in its folder, and in the media store
			File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + arg);
			picture.getParentFile().mkdirs();
			try (OutputStream o = new FileOutputStream(picture)) {
				picture(o);
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, picture.getPath());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.DATE_MODIFIED, picture.lastModified() / 1000);
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			break;
		case "contact":
			// a contact saved in the phone's address book
			contacts.rows.add(new String[] { name, value });
			break;
		case "file":
			File file = new File(Environment.getExternalStorageDirectory(), name);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), value.getBytes("UTF-8"));
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** A tap on a field focuses it, then the keyboard types. */
	private void type(String name, String text) {
		View field = find(name);
		field.requestFocus();
		Activity current = top().activity();
		shadowOf(current).setCurrentFocus(current.getWindow().getDecorView().findFocus());
		((TextView) field).setText(text);
	}

	/** Picks the item of the open menu or list dialog whose text is given. */
	private void menu(String text) {
		ListView list = dialog() instanceof AlertDialog ? ((AlertDialog) dialog()).getListView() : null;
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new IllegalArgumentException("no menu item " + text);
	}

	/** A finger on the view at height y: the event goes to the view as the window hands it on. */
	private void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap on the middle of the view: the window hands the touch to whatever takes it there. */
	private void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
			v.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets real time pass with the clock: the app's requests run on real threads. */
	private void pass(long ms) throws Exception {
		for (long left = ms; left > 0; left -= 100) {
			follow();
			Thread.sleep(Math.min(100, left));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
		}
		follow();
	}

	/** The view named by the id, in the front window: an open popup window or dialog, else the activity. */
	private View find(String idName) {
		return find(idName, null);
	}

	private View find(String idName, String text) {
		Activity current = top().activity();
		int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
		if (id == 0) {
			id = current.getResources().getIdentifier(idName, "id", "android");
		}
		for (View root : windows()) {
			// a finger reaches the view on screen, where a hidden tab or a page beside it holds one with the same id
			View v = id == 0 ? null : shown(root, id, true, text);
			if (v == null && id != 0 && text == null) {
				v = shown(root, id, false, null);
			}
			if (v == null && id != 0 && text == null) {
				v = root.findViewById(id);
			}
			if (v != null) {
				return v;
			}
		}
		throw new IllegalArgumentException("no view " + idName + (text == null ? "" : " showing " + text) + " on " + current.getClass().getName());
	}

	private static View shown(View v, int id, boolean onScreen, String text) {
		if (v.getId() == id && v.isShown() && (!onScreen || onScreen(v))
				&& (text == null || v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id, onScreen, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Some of the view lies inside each parent, as scrolled: not on a pager's page out of sight. */
	private static boolean onScreen(View v) {
		android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			View p = (View) c.getParent();
			r.offset(c.getLeft() - p.getScrollX(), c.getTop() - p.getScrollY());
			if (!r.intersect(0, 0, p.getWidth(), p.getHeight())) {
				return false;
			}
		}
		return true;
	}

	/** The windows shown, the front one first. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		roots.add(top().activity().getWindow().getDecorView());
		return roots;
	}

	private PopupWindow popup() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// a popup window goes with the screen that showed it
		boolean gone = popup != null && popup.getContentView().getContext() instanceof Activity
				&& ((Activity) popup.getContentView().getContext()).isDestroyed();
		return popup != null && popup.isShowing() && !gone ? popup : null;
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private Screen top() {
		return stack.get(stack.size() - 1);
	}

	/** Lets a moment pass, as before a finger's next touch, then prints the screen, its open dialog or popup, and a new toast. */
	private void settle() throws Exception {
		pass(100);
		print();
		if (dialog() != null) {
			System.out.println("== dialog");
			dump(dialog().getWindow().getDecorView(), "  ");
		}
		if (popup() != null) {
			System.out.println("== popup");
			dump(popup().getContentView(), "  ");
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** What the phone does on its own until nothing more is due: services, activities, downloads. */
	private void follow() throws Exception {
		boolean moved = true;
		while (moved) {
			shadowOf(Looper.getMainLooper()).idle();
			moved = services() | started() | finished() | downloads();
		}
		// the phone's task list: this activity in front, the oldest one left at the root
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top().activity().getComponentName();
		task.baseActivity = stack.get(0).activity().getComponentName();
		task.numActivities = stack.size();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Started services are created once and started with each intent; stopped ones are destroyed. */
	private boolean services() throws Exception {
		ShadowApplication shadow = shadowOf(app);
		boolean moved = false;
		Intent intent;
		while ((intent = shadow.getNextStartedService()) != null) {
			ComponentName name = component(intent, app.getPackageManager().resolveService(intent, 0));
			Running running = services.get(name);
			if (running == null) {
				System.out.println("-> service " + name.getClassName());
				Class<? extends Service> cls = Class.forName(name.getClassName()).asSubclass(Service.class);
				running = new Running(Robolectric.buildService(cls, parcelled(intent)).create());
				services.put(name, running);
			}
			running.controller.withIntent(parcelled(intent)).startCommand(0, ++running.starts);
			moved = true;
		}
		while ((intent = shadow.getNextStoppedService()) != null) {
			Running running = services.remove(component(intent, app.getPackageManager().resolveService(intent, 0)));
			if (running != null) {
				running.controller.destroy();
				moved = true;
			}
		}
		for (Map.Entry<ComponentName, Running> e : new ArrayList<>(services.entrySet())) {
			ShadowService s = shadowOf(e.getValue().controller.get());
			if (s.isStoppedBySelf() && (s.getStopSelfId() == 0 || s.getStopSelfId() == e.getValue().starts)) {
				services.remove(e.getKey()).controller.destroy();
				moved = true;
			}
		}
		return moved;
	}

	/** Each started activity goes on top: the one below is paused, the new one shown, the one below stopped. */
	private boolean started() throws Exception {
		boolean moved = false;
		IntentForResult next;
		while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
			moved = true;
			Screen below = top();
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
				camera(below, next);
				continue;
			}
			ComponentName name = component(next.intent, app.getPackageManager().resolveActivity(next.intent, 0));
			if (name == null || !name.getPackageName().equals(app.getPackageName())) {
				System.out.println("-> no activity of the phone's takes " + next.intent);
				continue;
			}
			System.out.println("-> " + name.getClassName());
			Class<? extends Activity> cls = Class.forName(name.getClassName()).asSubclass(Activity.class);
			below.controller.pause();
			stack.add(new Screen(Robolectric.buildActivity(cls, parcelled(next.intent).setComponent(name)).setup(), next, below.activity()));
			below.controller.stop();
		}
		shadowOf(app).clearNextStartedActivities();
		return moved;
	}

	/** Finished activities are destroyed; the one below a finished top shows again and takes the results. */
	private boolean finished() {
		boolean moved = false;
		for (int i = stack.size() - 2; i >= 0; i--) {
			if (stack.get(i).activity().isFinishing()) {
				Screen s = stack.remove(i);
				close(s);
				s.controller.destroy();
				moved = true;
			}
		}
		Screen top = top();
		if (stack.size() > 1 && top.activity().isFinishing()) {
			stack.remove(top);
			top.controller.pause();
			close(top);
			Screen below = top();
			below.controller.restart();
			below.results.forEach(Runnable::run);
			below.results.clear();
			below.controller.resume();
			top.controller.stop().destroy();
			moved = true;
		}
		return moved;
	}

	/** A finished activity's result goes to its caller, handed over when the caller shows again. */
	private void close(Screen s) {
		int code = shadowOf(s.activity()).getResultCode();
		Intent data = parcelled(shadowOf(s.activity()).getResultIntent());
		for (Screen caller : stack) {
			if (s.request != null && s.request.requestCode >= 0 && caller.activity() == s.caller) {
				caller.results.add(() -> shadowOf(caller.activity()).receiveResult(s.request.intent, code, data));
			}
		}
	}

	private static ComponentName component(Intent intent, ResolveInfo resolved) {
		if (intent.getComponent() != null || resolved == null) {
			return intent.getComponent();
		}
		ComponentInfo info = resolved.activityInfo != null ? resolved.activityInfo : resolved.serviceInfo;
		return new ComponentName(info.packageName, info.name);
	}

	/** An intent as the phone hands it to another component: written to a Parcel and read back. */
	private static Intent parcelled(Intent intent) {
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(HostDriver.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	/** The phone's camera app: takes a picture into the request's output and answers RESULT_OK. */
	private void camera(Screen caller, IntentForResult request) throws Exception {
		System.out.println("-> camera");
		caller.controller.pause().stop();
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = new Intent();
		if (output != null) {
			try (OutputStream o = app.getContentResolver().openOutputStream(output)) {
				picture(o);
			}
		} else {
			data.putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
		}
		caller.controller.restart();
		shadowOf(caller.activity()).receiveResult(request.intent, Activity.RESULT_OK, parcelled(data));
		caller.controller.resume();
	}

	/** A picture as the camera takes it. */
	private static void picture(OutputStream out) {
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(70, 130, 180));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	/**
	 * The phone's download service: a new request is pending, its size not known yet; a second later it is fetched
	 * into its destination and the app is told that it is done. A request that the app removed meanwhile is dropped.
	 */
	private boolean downloads() {
		DownloadManager.Request request;
		boolean moved = false;
		ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		while ((request = manager.getRequest(downloads)) != null) {
			shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
			shadowOf(request).setTotalSize(-1);
			pending.put(downloads, SystemClock.uptimeMillis());
			app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + downloads++), null);
			moved = true;
		}
		for (Map.Entry<Long, Long> e : new ArrayList<>(pending.entrySet())) {
			long id = e.getKey();
			request = manager.getRequest(id);
			if (request != null && SystemClock.uptimeMillis() - e.getValue() < 1000) {
				continue;
			}
			pending.remove(id);
			if (request == null) {
				System.out.println("-> download " + id + " removed");
				continue;
			}
			ShadowDownloadManager.ShadowRequest r = shadowOf(request);
			File to = r.getDestination() != null ? new File(r.getDestination().getPath()) : new File(app.getCacheDir(), "download-" + id);
			to.getParentFile().mkdirs();
			System.out.println("-> download " + r.getUri() + " to " + to);
			try (InputStream in = new URL(r.getUri().toString()).openStream()) {
				long size = Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
				r.setTotalSize(size);
				r.setBytesSoFar(size);
				r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			} catch (IOException ex) {
				System.out.println("   download failed: " + ex);
				r.setStatus(DownloadManager.STATUS_FAILED);
			}
			app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
					.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			moved = true;
		}
		return moved;
	}

	private void print() throws Exception {
		Activity current = top().activity();
		System.out.println("== screen " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
		View root = current.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		dump(root, "  ");
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("host.out", "target/host"));
		dir.mkdirs();
		File png = new File(dir, String.format("screen-%02d-%s.png", shots++, current.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   png " + png.getPath());
	}

	private void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (v.getId() > 0) {
			try {
				id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
			} catch (RuntimeException e) {
				id = "#" + v.getId() + " ";
			}
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (!id.isEmpty() || (text != null && text.length() > 0)) {
			System.out.println(indent + id + v.getClass().getSimpleName() + (text != null ? " \"" + text + "\"" : ""));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}

	/**
	 * The phone's media store: the pictures that gallery: takes, in the table that the app's album queries
	 * read (content://media/external/images/media), and their files for a reader of a picture's URI.
	 */
	public static class Gallery extends ContentProvider {

		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT, date_modified INTEGER)");
			return true;
		}

		private static String where(Uri uri, String selection) {
			String id = uri.getLastPathSegment();
			return id != null && id.matches("\\d+") ? "_id=" + id + (selection != null ? " AND (" + selection + ")" : "") : selection;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			return uri.getPath().contains("/images/media") ? db.query("images", columns, where(uri, selection), args, null, null, order) : null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("images", values, where(uri, selection), args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("images", where(uri, selection), args);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			try (Cursor c = query(uri, new String[] { "_data" }, null, null, null)) {
				if (c == null || !c.moveToFirst()) {
					throw new java.io.FileNotFoundException(uri.toString());
				}
				return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}
	}
}

package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * The host's part, not a test: does what a phone does. Starts the launcher activity under Robolectric with the
 * real manifest and resources, follows each started activity, takes the steps given in -Dsteps (separated by
 * ';'), and prints each screen's visible texts and view ids, with a PNG of it under target/host/ (-Dhost.out).
 * Steps: type:ID=TEXT, click:ID, row:ID=N (pick row N of a list), back, wait:MS, broadcast:ACTION, and
 * sms:ID, which types the one-time code that the back end last sent by SMS (read from its log) into view ID.
 * The back-end stand-in runs in the same JVM, on -Dstub.server.port (80 where unset, as the app's URLs name no port).
 * Run: mvn -B test -Dtest=HostDriver -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait:3000;click:btn_login"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostDriver {

	private Activity current;
	private final List<Activity> stack = new ArrayList<>();
	private int shots;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Test
	public void run() throws Exception {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true));
		stubs.server.BackEnd.start(Integer.getInteger("stub.server.port", 80));
		Class<? extends Activity> launcher = Class.forName("com.rallevel.vxin.app.ui.StartActivity").asSubclass(Activity.class);
		current = Robolectric.buildActivity(launcher).setup().get();
		stack.add(current);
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
			take(step);
			settle();
		}
	}

	private void take(String step) {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
		switch (verb) {
		case "type":
			((TextView) find(name)).setText(value);
			break;
		case "sms":
			String code = null;
			synchronized (log) {
				Matcher m = Pattern.compile("verification code (\\d+)").matcher(log.toString());
				while (m.find()) {
					code = m.group(1);
				}
			}
			((TextView) find(name)).setText(code);
			break;
		case "click":
			find(name).performClick();
			break;
		case "row":
			AdapterView<?> list = (AdapterView<?>) find(name);
			int row = Integer.parseInt(value);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
			break;
		case "back":
			current.onBackPressed();
			break;
		case "wait":
			// the app's requests run on real threads: let real time pass with the clock
			for (long left = Long.parseLong(arg); left > 0; left -= 100) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
			}
			break;
		case "broadcast":
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(arg));
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	private View find(String idName) {
		int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
		View v = id == 0 ? null : current.findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getName());
		}
		return v;
	}

	/** Runs what is due, follows started activities, and prints the screen. */
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = lastStarted()) != null) {
			System.out.println("-> " + next.getComponent().getClassName());
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(cls, next).setup().get();
			stack.add(current);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// a finished activity reveals the one below it
		while (current.isFinishing() && stack.size() > 1) {
			stack.remove(current);
			current = stack.get(stack.size() - 1);
		}
		stack.removeIf(a -> a.isFinishing() && a != current);
		// the phone's task list: this activity in front, the oldest one left at the root
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = current.getComponentName();
		task.baseActivity = stack.get(0).getComponentName();
		task.numActivities = stack.size();
		shadowOf((ActivityManager) current.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		print();
	}

	/** The activity on top: the last one started since the last look. */
	private Intent lastStarted() {
		Intent last = null;
		Intent next;
		while ((next = shadowOf(current).getNextStartedActivity()) != null
				|| (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) {
				last = next;
			}
		}
		return last;
	}

	private void print() throws Exception {
		System.out.println("== screen " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
		View root = current.getWindow().getDecorView();
		dump(root, "  ");
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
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
}

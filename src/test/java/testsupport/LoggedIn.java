package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.b.a.a.util.AppConfig2;
import com.dorvonor.gz.http_wmmp.bean.RandomNumRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.BaseTask;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetRandomNum;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;
import com.dorvonor.gz.http_wmmp.task.TaskManager_httpwmmp;

import stubs.server.BackEnd;

/**
 * Test set-up shared by the area tests: the back-end stand-in and a user logged in through the
 * app's own apppush tasks (as LoginFlowTest does), so that the phone and token the requests carry
 * are the ones the server issued. The portal host (AppConfig2) points at the server's port.
 */
public final class LoggedIn {

	private LoggedIn() {
	}

	/**
	 * The back end, once per JVM: on port 80, where the app's URLs point, like the screen tests'
	 * testkit; if port 80 can't be had, on a free port that the JVM's HTTP proxy setting leads
	 * those URLs to (127.0.0.1 itself is never proxied).
	 */
	public static int port() throws Exception {
		int port;
		try {
			port = BackEnd.start(80).getAddress().getPort();
		} catch (java.net.BindException e) {
			port = BackEnd.start(0).getAddress().getPort();
		}
		if (port != 80) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
		return port;
	}

	/** Logs mobile in; returns the server's port. */
	public static int as(String mobile) throws Exception {
		testkit.TestApp.start();
		int port = port();
		Application app = RuntimeEnvironment.getApplication();
		AppConfig2.setApplication(app);
		AppConfig2.setHost("cloud.example:" + port);
		ConfigManager_httpwmmp.saveGetDomainHostUrl(app, "http://cloud-push.example:" + port + "/apppush/GetHomeDomain");
		check(run(new GetHomeDomainTask(app, mobile, null)));
		ConfigManager_httpwmmp.saveCtrlHostUrl(app, "http://cloud.example:" + port);
		GetRandomNum random = run(new GetRandomNum(app, mobile, null));
		check(random);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			check(run(new GetVerifyCodeTask(mobile, ((RandomNumRep) random.resData).getRandomNum(), "1.0", app, null)));
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("SMS to " + mobile + ": verification code (\\d+)").matcher(log.toString());
		if (!m.find()) {
			throw new AssertionError("no SMS code in " + log);
		}
		check(run(new LoginTask(app, m.group(1), "", "", false, null)));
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
}

package com.dorvonor.gz.http_wmmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dorvonor.gz.http_wmmp.bean.RandomNumRep;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.task.ApplyTokenTask;
import com.dorvonor.gz.http_wmmp.task.BaseTask;
import com.dorvonor.gz.http_wmmp.task.GetHomeDomainTask;
import com.dorvonor.gz.http_wmmp.task.GetOnlineStatusTask;
import com.dorvonor.gz.http_wmmp.task.GetRandomNum;
import com.dorvonor.gz.http_wmmp.task.GetVerifyCodeTask;
import com.dorvonor.gz.http_wmmp.task.LoginTask;
import com.dorvonor.gz.http_wmmp.task.LogoutTask;
import com.dorvonor.gz.http_wmmp.task.TaskManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

import stubs.server.BackEnd;

/** The log-in job (and the online status it opens) through the apppush tasks, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	private static <T extends BaseTask> T run(T task) throws Exception {
		TaskManager_httpwmmp.getInstance().submit(task).get();
		return task;
	}

	@Test
	public void smsCodeLogsInAndWrongCodeIsRefused() throws Exception {
		int port = BackEnd.start(0).getAddress().getPort();
		Context ctx = RuntimeEnvironment.getApplication();
		String mobile = "13800001111";
		// As AccountManager and AppConfig.setHostDomain set them, with the stand-in's port.
		ConfigManager_httpwmmp.saveGetDomainHostUrl(ctx, "http://cloud-push.example:" + port + "/apppush/GetHomeDomain");
		assertTrue(run(new GetHomeDomainTask(ctx, mobile, null)).isSuccess);
		assertTrue(ConfigManager_httpwmmp.getHostUrl(ctx, com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp.HostNetype.sip) != null);
		ConfigManager_httpwmmp.saveCtrlHostUrl(ctx, "http://cloud.example:" + port);

		GetRandomNum random = run(new GetRandomNum(ctx, mobile, null));
		assertTrue(random.isSuccess);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			assertTrue(run(new GetVerifyCodeTask(mobile, ((RandomNumRep) random.resData).getRandomNum(), "1.0", ctx, null)).isSuccess);
		} finally {
			System.setOut(out);
		}
		Matcher m = Pattern.compile("SMS to " + mobile + ": verification code (\\d+)").matcher(log.toString());
		assertTrue(log.toString(), m.find());
		String code = m.group(1);

		String wrong = code.equals("000000") ? "111111" : "000000";
		LoginTask refused = run(new LoginTask(ctx, wrong, "", "", false, null));
		assertFalse(refused.isSuccess);
		assertEquals(-2006, refused.rspCode);

		assertTrue(run(new LoginTask(ctx, code, "", "", false, null)).isSuccess);
		assertTrue(ConfigManager_httpwmmp.isUserLogined(ctx));
		String loginToken = ConfigManager_httpwmmp.getToken(ctx);
		assertTrue(SharedPreferencesUtil_httpwmmp.getString(ctx, "SP_upkey", "").matches("[0-9a-f]{16}"));

		// The token apply carries a digest made with the unwrapped up key: it passes only if the
		// keys unwrapped right.
		assertTrue(run(new ApplyTokenTask(ctx, null)).isSuccess);
		assertNotEquals(loginToken, ConfigManager_httpwmmp.getToken(ctx));

		// Online = registered on the SIP relay, as the SIP stand-in registers a user.
		HttpURLConnection sip = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sip/register").openConnection();
		sip.setDoOutput(true);
		sip.getOutputStream().write(("{\"user\":\"" + mobile + "\"}").getBytes("UTF-8"));
		assertEquals(200, sip.getResponseCode());
		GetOnlineStatusTask online = run(new GetOnlineStatusTask(ctx, Arrays.asList(mobile, "13900002222"), null));
		assertTrue(online.isSuccess);
		assertEquals("1", online.getMapPhoneStatu().get(mobile));
		assertEquals("0", online.getMapPhoneStatu().get("13900002222"));

		assertTrue(run(new LogoutTask(ctx, 0, null)).isSuccess);
		assertEquals("", ConfigManager_httpwmmp.getTerminalid(ctx));
		assertFalse(run(new ApplyTokenTask(ctx, null)).isSuccess);
	}
}

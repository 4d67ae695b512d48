package com.rallevel.vxin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import org.quasatro.ngn.NgnEngine;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.content.Intent;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.moremoulde.view.SettingActivity;
import com.rallevel.vxin.sipcall.service.NativeService;
import com.rallevel.vxin.utils.AppConfig;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;

import stubs.server.AppPush;
import testkit.TestApp;

/** Log-in with phone and SMS code, log-out, forced log-out, token renewal. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Test
	public void newPhoneLogsInWithTheSmsCode() throws Exception {
		// TestApp.login returns the intent started after a successful log-in; the first screen
		// after log-in is InitDataActivity.
		Intent next = TestApp.login("13800000021");
		assertEquals(InitDataActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(AccountManager.getInstance(RuntimeEnvironment.getApplication()).isLogined());
		assertEquals("13800000021", AppConfig.getMobile(RuntimeEnvironment.getApplication()));
		assertFalse(ConfigManager_httpwmmp.getToken(RuntimeEnvironment.getApplication()).isEmpty());
	}

	@Test
	public void shortNumberEmptyCodeAndWrongCodeAreRefused() throws Exception {
		TestApp.start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView phone = login.findViewById(R.id.register_phone_edit);
		TextView code = login.findViewById(R.id.register_code_edit);
		// Ten digits: refused with a toast before any request is made, so the server holds no code
		// for this number.
		phone.setText("1380000002");
		login.findViewById(R.id.register_code_btn).performClick();
		assertEquals("请检查您的手机号码!", ShadowToast.getTextOfLatestToast());
		assertNull(AppPush.lastCode("1380000002"));

		phone.setText("13800000022");
		login.findViewById(R.id.register_code_btn).performClick();
		// The code request runs asynchronously, so the wait lasts until the server has recorded a
		// code for the number.
		TestApp.await(() -> AppPush.lastCode("13800000022") != null, "no SMS code");
		// Completing with the code field still empty is refused at once with a toast.
		login.findViewById(R.id.btn_complete).performClick();
		assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());

		String sent = AppPush.lastCode("13800000022");
		// Picks a six-digit code that must differ from the one sent: 111111 if the sent code is
		// 000000, otherwise 000000.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_complete).performClick();
		TestApp.await(() -> "登录失败，验证码错误".equals(ShadowToast.getTextOfLatestToast()), "wrong code not refused");
		// After the refusal the screen stays open and the account stays logged out.
		assertFalse(login.isFinishing());
		assertFalse(AccountManager.getInstance(login).isLogined());
	}

	@Test
	public void logoutFromSettingsReturnsToLogin() throws Exception {
		TestApp.loggedIn("13800000023");
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.ll_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要注销登录吗？", ((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString());
		// Confirming starts the log-out. isLogined turns false asynchronously, hence the wait.
		confirm.findViewById(R.id.dialog_ok).performClick();
		Application app = RuntimeEnvironment.getApplication();
		TestApp.await(() -> !AppConfig.isLogined(app), "not logged out");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// A normal log-out carries no force extra, and it leaves the terminal id empty.
		assertNull(next.getStringExtra("force"));
		assertEquals("", ConfigManager_httpwmmp.getTerminalid(app));
	}

	@Test
	public void secondDeviceLoggingInForcesTheFirstOfflineWithTheNotice() throws Exception {
		TestApp.login("13800000024");
		Application app = RuntimeEnvironment.getApplication();
		// Starts the SIP service and waits up to 25 s until the first device is registered under
		// this number, before the second device logs in.
		Robolectric.buildService(NativeService.class).create().startCommand(0, 1);
		TestApp.await(() -> NgnEngine.getInstance().getSipService().isRegistered()
				&& "13800000024".equals(NgnEngine.getInstance().getSipService().getRegisteredAccount()), "SIP not registered", 25000);
		// another phone logs the same number in over the back end's API, as its log-in screen does
		String random = apppush("GetRandomNum", "").replaceAll("(?s).*<random>(.*)</random>.*", "$1");
		// The app signature is the MD5 of the app id, key, number and random number joined by '&',
		// so this request depends on the GetRandomNum just before it.
		apppush("RegisterCode", "<appinfo>{\"appid\":\"A\",\"appsig\":\"" + md5("A&YOUR_APP_KEY&13800000024&" + random) + "\"}</appinfo>");
		// The SMS code for the number is hashed before Login; retcode 0 means the second device
		// has logged in.
		assertTrue(apppush("Login", "<registercode>" + md5(AppPush.lastCode("13800000024")) + "</registercode>").contains("<retcode>0</retcode>"));
		TestApp.await(() -> !AppConfig.isLogined(app), "not forced offline");
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Building LoginActivity from that intent shows the dialog whose message is checked.
		Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertEquals("您的账号已经在其他设备登录，现将您下线！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
	}

	/** A request of the second phone (its own IMSI and IMEI) for 13800000024 to the apppush API. */
	private static String apppush(String cmd, String body) throws Exception {
		// Each request goes to the apppush path named by cmd. The signature header names the
		// number and the second phone's IMSI and IMEI.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/apppush/" + cmd).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("<request><header><cmdid>" + cmd + "</cmdid><signature>fromid:13800000024,imsi:460009999900001,"
				+ "imei:869999999900001</signature></header><body>" + body + "</body></request>").getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			// %02X writes two upper-case hex digits per byte, so a 16-byte digest becomes 32
			// characters.
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	@Test
	public void tokenIsRenewedByItsAlarmAndOnResumeOnceExpired() throws Exception {
		TestApp.login("13800000025");
		Application app = RuntimeEnvironment.getApplication();
		String first = ConfigManager_httpwmmp.getToken(app);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The renewal alarm must be set more than an hour ahead; sending its PendingIntent
		// directly runs the renewal now.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > SystemClock.elapsedRealtime() + 60 * 60 * 1000L);
		alarm.operation.send();
		// The wait also needs isaplayTokening to be false, so the renewal has finished before the
		// next step reads the token.
		TestApp.await(() -> !first.equals(ConfigManager_httpwmmp.getToken(app)) && !ConfigManager_httpwmmp.isaplayTokening,
				"token not renewed by the alarm");

		String second = ConfigManager_httpwmmp.getToken(app);
		// The stored valid time is set one second in the past, so the token counts as expired.
		SharedPreferencesUtil_httpwmmp.putString(app, "sp_validtime", String.valueOf(System.currentTimeMillis() - 1000));
		// Building SettingActivity, which goes through resume, is what the test waits on to renew
		// the expired token.
		Robolectric.buildActivity(SettingActivity.class).setup();
		TestApp.await(() -> !second.equals(ConfigManager_httpwmmp.getToken(app)), "expired token not renewed on resume");
	}
}

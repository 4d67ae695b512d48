package com.rallevel.vxin.app.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.b.a.a.util.AppConfig2;
import com.rallevel.vxin.app.bean.UpdateInfo;

import testsupport.LoggedIn;

/**
 * Start and account jobs below the screens: the app update check (UpdateChecker through
 * UpdateCallback to the handler's message 257), the own user name fetched from the user card
 * when it is empty (UserInfoTask), and the upload of older error logs (UploadManager).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAreaTest {

	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	private UpdateInfo check() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		UpdateChecker.checkUpdate(handler, app);
		long deadline = System.currentTimeMillis() + 10000;
		while (messages.isEmpty() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Message m = messages.remove(0);
		assertEquals(257, m.what);
		return (UpdateInfo) m.obj;
	}

	@Test
	public void currentVersionIsToldNoUpdateAndAFailedCheckIsMinusOne() throws Exception {
		LoggedIn.as("13300000001");
		UpdateInfo info = check();
		assertEquals(0, info.getRetcode());
		assertEquals(0, info.getIfUpdate());

		AppConfig2.setHost("127.0.0.1:1");
		assertEquals(-1, check().getRetcode());
	}

	@Test
	public void emptyUserNameIsFilledFromTheUserCard() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoggedIn.as("13300000002");
		// The name the account carries on the server (set from the card editor).
		assertEquals("0", com.rallevel.vxin.personcenter.PersonalCardApi.editPersonalCard(app, "王小明", "", "", "", "").getRetcode());
		assertEquals("", com.rallevel.vxin.utils.AppConfig.getUserName(app));

		new com.rallevel.vxin.app.sync.UserInfoTask(app).execute();
		long deadline = System.currentTimeMillis() + 10000;
		while ("".equals(com.rallevel.vxin.utils.AppConfig.getUserName(app)) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("王小明", com.rallevel.vxin.utils.AppConfig.getUserName(app));
	}

	@Test
	public void olderErrorLogsAreUploadedAndTodaysKept() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoggedIn.as("13300000003");
		String version = String.valueOf(com.rallevel.vxin.utils.PackageUtils.getAppVersionCode(app));
		String dir = com.rallevel.vxin.utils.data.file.FileManager.getErrorDir();
		java.io.File today = new java.io.File(dir, version + "_error_" + com.rallevel.vxin.utils.DateUtil.getCurrentDateString("yyyyMMdd") + ".txt");
		java.io.File older = new java.io.File(dir, version + "_error_20200101.txt");
		java.nio.file.Files.write(today.toPath(), "today".getBytes("UTF-8"));
		java.nio.file.Files.write(older.toPath(), "older".getBytes("UTF-8"));

		// As UploadLogReceiver runs it every 4 hours (on a manager of this test's application).
		testsupport.Singletons.clear(UploadManager.class, "instance");
		UploadManager.uploading = false;
		UploadManager.getInstance(app).uploadErrorLogs();
		java.io.File uploaded = new java.io.File(com.rallevel.vxin.utils.data.file.FileManager.getUploadedLogDir(), older.getName());
		long deadline = System.currentTimeMillis() + 10000;
		while (!uploaded.isFile() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("older", new String(java.nio.file.Files.readAllBytes(uploaded.toPath()), "UTF-8"));
		assertEquals(false, older.exists());
		assertEquals(true, today.exists());
	}
}

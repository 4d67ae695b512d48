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

/** The app update check (UpdateChecker through UpdateCallback to the handler's message 257). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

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
}
